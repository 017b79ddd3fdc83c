/*
 * Builds a query string by appending key=value pairs joined with "&", writing keys and values as
 * given.
 */
package com.elvalia.deng.network;

public class RequestParameters{

	private StringBuffer par = new StringBuffer();

	private boolean isFirst = true;

	public RequestParameters()
	{

	}

	public void put(String key, String value)
	{
		// Null or empty values add nothing and leave isFirst unchanged.
		if (value == null || value.equals("")) {
		} else {
			if(isFirst)
			{
				isFirst = false;
				par.append(key + "=" + value);
			}
			else
			{
				par.append("&" + key+ "=" + value);
			}
		}
	}

	/**
	 * Int values are always added, so put("a","x") then put("n",3) gives "a=x&n=3".
	 */
	public void put(String key, int value)
	{
		if(isFirst)
		{
			isFirst = false;
			par.append(key + "=" + value);
		}
		else
		{
			par.append("&" + key+ "=" + value);
		}
	}

	/**
	 * Leaves isFirst alone, so it goes before any put: "/v1/login?" then put("k",1) gives
	 * "/v1/login?k=1".
	 */
	public void putInterfaceName(String version, String InterfaceName)
	{
		par.append("/" + version +  "/" + InterfaceName + "?");
	}

	public String toString()
	{
		return par.toString();
	}

	public boolean isHaveKey(String key)
	{
		// Searches the whole built text, including the path and the values.
		if(toString().indexOf(key) == -1){
			return false;
		}else{
			return true;
		}
	}

}
