package org.dorlatia.ymleditor;

/**
 * Represents an object that is used to store a YAML key/value pair.
 */
public class YMLObject {
	
	/**
	 * These fields are static, so all instances share one key and one value. The latest
	 * constructor or setter call applies to every instance.
	 */
	private static String object;
	private static String value;
	
	public YMLObject() {
		
	}
	
	/**
	 * Initiallizes the object with the key and value it stores.
	 * @param key
	 * @param value
	 */
	public YMLObject(String key, String value) {
		YMLObject.object = key;
		YMLObject.value = value;
	}
	
	/**
	 * Sets the object's key.
	 * @param key
	 */
	public void setObject(String key) {
		YMLObject.object = key;
	}
	/**
	 * Sets the object's value.
	 * @param value
	 */
	public void setValue(String value) {
		YMLObject.value = value;
	}
	
	/**
	 * Returns the object's key.
	 */
	public String getObject() {
		return object;
	}
	
	/**
	 * Returns the object's value.
	 */
	public String getValue() {
		return value;
	}
}
