/*
 * Holds a user's display name and photo Uri as public fields.
 */
package com.elvalia.deng.module.hall;

import android.net.Uri;

public class User {
	public String name;
	public Uri photoUri;

	public User(String name, Uri photoUri){
		this.name = name;
		this.photoUri = photoUri;
	}
}
