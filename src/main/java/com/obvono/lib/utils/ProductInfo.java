/*
 * The shorter constructors fill missing strings with "" and leave productNames null. indexOf finds
 * an item by its exact name.
 */
package com.obvono.lib.utils;

// One store's products: productIds[i] is the store's id of the item itemNames[i].
public class ProductInfo {

	public String appId = "";
	public String extraData = "";
	public String[] productIds;
	public String[] productNames;
	public String[] itemNames;

	public ProductInfo(String appId, String extraData, String[] productIds, String[] productNames, String[] itemNames) {
		this.appId = appId;
		this.extraData = extraData;
		this.productIds = productIds;
		this.productNames = productNames;
		this.itemNames = itemNames;
	}

	public ProductInfo(String appId, String extraData, String[] productIds, String[] itemNames) {
		this(appId, extraData, productIds, null, itemNames);
	}

	public ProductInfo(String appId, String[] productIds, String[] itemNames) {
		this(appId, "", productIds, null, itemNames);
	}

	public ProductInfo(String[] productIds, String[] itemNames) {
		this("", "", productIds, null, itemNames);
	}

	public int indexOf(String itemName) {
		// Scans only up to the shorter array. For example, three item names and two product ids
		// search indices 0 and 1 only, so the third item counts as absent.
		for (int i = 0; i < itemNames.length && i < productIds.length; i++) {
			// equals is called on the stored name, so a null entry in itemNames throws.
			if (itemNames[i].equals(itemName)) {
				return i;
			}
		}
		return -1;
	}
}
