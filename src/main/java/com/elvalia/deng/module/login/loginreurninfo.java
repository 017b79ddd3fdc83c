/*
 * Declares an empty class with no fields or methods.
 */
package com.elvalia.deng.module.login;

public class loginreurninfo {

}
