package org.dorlatia.ymleditor;

/**
 * Represents an object that is used to store a YAML key/value pair.
 */
public class YMLObject {
	
	/**
	 * Each instance holds its own key and value.
	 */
	private String object;
	private String value;
	
	public YMLObject() {
		
	}
	
	/**
	 * Initializes the object with the key and value it stores.
	 * @param key
	 * @param value
	 */
	public YMLObject(String key, String value) {
		this.object = key;
		this.value = value;
	}
	
	/**
	 * Sets the object's key.
	 * @param key
	 */
	public void setObject(String key) {
		this.object = key;
	}
	/**
	 * Sets the object's value.
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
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
