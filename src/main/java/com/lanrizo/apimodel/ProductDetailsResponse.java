/*
 * Data holders for a product-details reply. ProductDetailsResponse carries a status code, a
 * message and one Data object. Data holds a selected stock id plus lists of StockItem and
 * VendorItem, each StockItem holds image strings and StockDetailsItem entries, and each VendorItem
 * holds SpecificationListItem entries. The $$JsonObjectMapper classes create these through their
 * no-argument constructors and fill them through their setters, so both must stay public. Setters
 * store the reference they receive, so a list changed by its caller afterwards also changes the
 * model.
 */
package com.lanrizo.apimodel;

import java.util.List;

public class ProductDetailsResponse {

	/**
	 * Null when the reply's "data" was JSON null or not an object.
	 */
	private Data data;
	private String message;
	/**
	 * Primitive, so it reads 0 when the reply had no "status", which a caller cannot tell apart
	 * from an explicit 0.
	 */
	private int status;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return
				"Response{" +
						"data = '" + data + '\'' +
						",message = '" + message + '\'' +
						",status = '" + status + '\'' +
						"}";
	}

	/**
	 * Static nested, so the mapper can create it with new ProductDetailsResponse.Data() without an
	 * outer instance.
	 */
	public static class Data {
		/**
		 * Filled from the "sel_stock_id" key. toString below does not print it.
		 */
		private String selStockId;

		public String getSelStockId() {
			return selStockId;
		}

		public void setSelStockId(String selStockId) {
			this.selStockId = selStockId;
		}

		/**
		 * The vendor and stock lists may be null when the key was absent or not an array, and may
		 * contain null entries for null array elements.
		 */
		private List<VendorItem> vendor;
		private List<StockItem> stock;

		public void setVendor(List<VendorItem> vendor) {
			this.vendor = vendor;
		}

		public List<VendorItem> getVendor() {
			return vendor;
		}

		public void setStock(List<StockItem> stock) {
			this.stock = stock;
		}

		public List<StockItem> getStock() {
			return stock;
		}

		@Override
		public String toString() {
			return
					"Data{" +
							"vendor = '" + vendor + '\'' +
							",stock = '" + stock + '\'' +
							"}";
		}

		/**
		 * One stock variant of the product: images, ids, a colour name and its StockDetailsItem
		 * list.
		 */
		public static class StockItem {

			public void setImage(List<String> image) {
				this.image = image;
			}

			public List<String> getImage() {
				return image;
			}

			public String getProductId() {
				return productId;
			}

			public void setProductId(String productId) {
				this.productId = productId;
			}

			/**
			 * image is null unless "image" was an array, and an array such as ["a", null] keeps
			 * the null entry.
			 */
			private List<String> image;
			private String productId;
			private String productStockId;
			private String productStockType;
			private String vendorId;
			private List<StockDetailsItem> stockDetails;
			private String colorName;

			public void setProductStockId(String productStockId) {
				this.productStockId = productStockId;
			}

			public String getProductStockId() {
				return productStockId;
			}

			public void setProductStockType(String productStockType) {
				this.productStockType = productStockType;
			}

			public String getProductStockType() {
				return productStockType;
			}

			public void setVendorId(String vendorId) {
				this.vendorId = vendorId;
			}

			public String getVendorId() {
				return vendorId;
			}

			public void setStockDetails(List<StockDetailsItem> stockDetails) {
				this.stockDetails = stockDetails;
			}

			public List<StockDetailsItem> getStockDetails() {
				return stockDetails;
			}

			public void setColorName(String colorName) {
				this.colorName = colorName;
			}

			public String getColorName() {
				return colorName;
			}

			@Override
			public String toString() {
				return
						"StockItem{" +
								"image = '" + image + '\'' +
								",product_stock_id = '" + productStockId + '\'' +
								",product_stock_type = '" + productStockType + '\'' +
								",vendor_id = '" + vendorId + '\'' +
								",stock_details = '" + stockDetails + '\'' +
								",color_name = '" + colorName + '\'' +
								"}";
			}


			/**
			 * Set from the JSON key "uniqe_product_id". The field name and the key spelling
			 * differ.
			 */
			private String uniqueProductId;

			public String getUniqueProductId() {
				return uniqueProductId;
			}

			public void setUniqueProductId(String uniqueProductId) {
				this.uniqueProductId = uniqueProductId;
			}

			/**
			 * Price, discount, stock and offer data for one stock entry. Numbers are kept as int,
			 * float or double fields, and text overloads of several setters convert strings into
			 * those fields.
			 */
			public static class StockDetailsItem {
				private String productStockId;
				private String productStockName;
				/**
				 * Float, so a parsed double such as 199.99 is held at float precision.
				 */
				private float productStockPrice;
				private int discountPrice;
				private boolean inStock;
				/**
				 * Filled from the JSON key "membership_dicount" and held as a float.
				 */
				private float membershipDiscount;
				private String stockDetailId;
				private int productOfferId;
				/**
				 * Text rather than boolean, so a JSON true arrives as "true" and a JSON null as
				 * null.
				 */
				private String inCart;
				private boolean isOffer;
				/**
				 * Both msp fields are doubles, unlike the float price and membership fields.
				 */
				private double mspDiscountPrice;
				private double mspDiscount;
				private String productStock;
				private String productStockDetailsId;

				public void setProductStockId(String productStockId) {
					this.productStockId = productStockId;
				}

				public String getProductStockId() {
					return productStockId;
				}

				public void setProductStockName(String productStockName) {
					this.productStockName = productStockName;
				}

				public String getProductStockName() {
					return productStockName;
				}

				/**
				 * This float overload is the one the mapper calls, after narrowing the parsed
				 * double.
				 */
				public void setProductStockPrice(float productStockPrice) {
					this.productStockPrice = productStockPrice;
				}

				/**
				 * Null or empty text leaves the current value unchanged. Other text goes through
				 * Float.parseFloat, so "12.5" gives 12.5f, and text that is not a number throws
				 * NumberFormatException.
				 */
				public void setProductStockPrice(String productStockPrice) {
					if (productStockPrice != null && !productStockPrice.isEmpty()) {
						this.productStockPrice = Float.parseFloat(productStockPrice);
					}
				}

				public float getProductStockPrice() {
					return productStockPrice;
				}

				/**
				 * String.valueOf(float) always shows a decimal part: 12.5f gives "12.5" and 12f
				 * gives "12.0".
				 */
				public String getProductStockPriceString() {
					return String.valueOf(productStockPrice);
				}

				public void setDiscountPrice(int discountPrice) {
					this.discountPrice = discountPrice;
				}

				/**
				 * Integer.parseInt with no guard: "150" gives 150, while null, "" or "150.0" throw
				 * NumberFormatException and leave the field as it was.
				 */
				public void setDiscountPrice(String discountPrice) {
					this.discountPrice = Integer.parseInt(discountPrice);
				}

				public int getDiscountPrice() {
					return discountPrice;
				}

				/**
				 * Gives the plain integer text, for example 150 becomes "150".
				 */
				public String getDiscountPriceString() {
					return String.valueOf(discountPrice);
				}

				public void setInStock(boolean inStock) {
					this.inStock = inStock;
				}

				public boolean isInStock() {
					return inStock;
				}

				public void setMembershipDiscount(float membershipDiscount) {
					this.membershipDiscount = membershipDiscount;
				}

				/**
				 * Same rule as setProductStockPrice(String): null or empty keeps the old value,
				 * and "2.5" gives 2.5f.
				 */
				public void setMembershipDiscount(String membershipDiscount) {
					if (membershipDiscount != null && !membershipDiscount.isEmpty()) {
						this.membershipDiscount = Float.parseFloat(membershipDiscount);
					}
				}

				public float getMembershipDiscount() {
					return membershipDiscount;
				}

				public String getMembershipDiscountString() {
					return String.valueOf(membershipDiscount);
				}

				public void setStockDetailId(String stockDetailId) {
					this.stockDetailId = stockDetailId;
				}

				public String getStockDetailId() {
					return stockDetailId;
				}

				public void setProductOfferId(int productOfferId) {
					this.productOfferId = productOfferId;
				}

				/**
				 * Parses with Integer.parseInt, so only whole-number text such as "7" is accepted.
				 * Anything else throws NumberFormatException.
				 */
				public void setProductOfferId(String productOfferId) {
					this.productOfferId = Integer.parseInt(productOfferId);
				}

				public int getProductOfferId() {
					return productOfferId;
				}

				public String getProductOfferIdString() {
					return String.valueOf(productOfferId);
				}

				public void setInCart(String inCart) {
					this.inCart = inCart;
				}

				public String getInCart() {
					return inCart;
				}

				public void setIsOffer(boolean isOffer) {
					this.isOffer = isOffer;
				}

				/**
				 * Boolean.parseBoolean ignores case: "TRUE" and "true" give true, while null, "1"
				 * or "yes" give false.
				 */
				public void setIsOffer(String isOffer) {
					this.isOffer = Boolean.parseBoolean(isOffer);
				}

				/**
				 * serialize reads is_offer through this getter, so renaming it means changing the
				 * mapper too.
				 */
				public boolean isIsOffer() {
					return isOffer;
				}

				public void setMspDiscountPrice(double mspDiscountPrice) {
					this.mspDiscountPrice = mspDiscountPrice;
				}

				/**
				 * Empty text keeps the current value, and other text is parsed as a double, so
				 * "9.99" gives 9.99. A null argument is not accepted, because isEmpty is called on
				 * it directly.
				 */
				public void setMspDiscountPrice(String mspDiscountPrice) {
					if (!mspDiscountPrice.isEmpty()) {
						this.mspDiscountPrice = Double.parseDouble(mspDiscountPrice);
					}

				}

				public double getMspDiscountPrice() {
					return mspDiscountPrice;
				}

				/**
				 * String.valueOf(double): 9.99 gives "9.99" and 10.0 gives "10.0".
				 */
				public String getMspDiscountPriceString() {
					return String.valueOf(mspDiscountPrice);
				}

				public void setMspDiscount(double mspDiscount) {
					this.mspDiscount = mspDiscount;
				}

				/**
				 * Same rule as setMspDiscountPrice(String): empty text keeps the old value, and
				 * the argument must not be null.
				 */
				public void setMspDiscount(String mspDiscount) {
					if (!mspDiscount.isEmpty()) {
						this.mspDiscount = Double.parseDouble(mspDiscount);
					}
				}

				public double getMspDiscount() {
					return mspDiscount;
				}

				public String getMspDiscountString() {
					return String.valueOf(mspDiscount);
				}

				public void setProductStock(String productStock) {
					this.productStock = productStock;
				}

				public String getProductStock() {
					return productStock;
				}

				public void setProductStockDetailsId(String productStockDetailsId) {
					this.productStockDetailsId = productStockDetailsId;
				}

				public String getProductStockDetailsId() {
					return productStockDetailsId;
				}

				@Override
				public String toString() {
					return
							"StockDetailsItem{" +
									"product_stock_id = '" + productStockId + '\'' +
									",product_stock_name = '" + productStockName + '\'' +
									",product_stock_price = '" + productStockPrice + '\'' +
									",discount_price = '" + discountPrice + '\'' +
									",in_stock = '" + inStock + '\'' +
									",membership_dicount = '" + membershipDiscount + '\'' +
									",stock_detail_id = '" + stockDetailId + '\'' +
									",product_offer_id = '" + productOfferId + '\'' +
									",in_cart = '" + inCart + '\'' +
									",is_offer = '" + isOffer + '\'' +
									",msp_discount_price = '" + mspDiscountPrice + '\'' +
									",msp_discount = '" + mspDiscount + '\'' +
									",product_stock = '" + productStock + '\'' +
									",product_stock_details_id = '" + productStockDetailsId + '\'' +
									"}";
				}
			}
		}

		/**
		 * Product and seller information. Every field is text except specificationList, so numeric
		 * or boolean JSON values are kept as their text.
		 */
		public static class VendorItem {
			private String productAuthenticity;
			private String isWarranty;
			/**
			 * Text, so a JSON rating of 4.5 is held as "4.5".
			 */
			private String rating;
			private String vendorName;
			private String productName;
			/**
			 * Filled from the JSON key "warrnaty_time".
			 */
			private String warrnatyTime;
			private String productBuyingGuide;
			private String categoryId;
			private String productId;
			private String vendorId;
			/**
			 * Null unless "specification_list" was an array, and a null element in that array is
			 * kept as a null entry.
			 */
			private List<SpecificationListItem> specificationList;
			private String productDescription;
			private String vendorStoreName;

			public void setProductAuthenticity(String productAuthenticity) {
				this.productAuthenticity = productAuthenticity;
			}

			public String getProductAuthenticity() {
				return productAuthenticity;
			}

			public void setIsWarranty(String isWarranty) {
				this.isWarranty = isWarranty;
			}

			public String getIsWarranty() {
				return isWarranty;
			}

			public void setRating(String rating) {
				this.rating = rating;
			}

			public String getRating() {
				return rating;
			}

			public void setVendorName(String vendorName) {
				this.vendorName = vendorName;
			}

			public String getVendorName() {
				return vendorName;
			}

			public void setProductName(String productName) {
				this.productName = productName;
			}

			public String getProductName() {
				return productName;
			}

			public void setWarrnatyTime(String warrnatyTime) {
				this.warrnatyTime = warrnatyTime;
			}

			public String getWarrnatyTime() {
				return warrnatyTime;
			}

			public void setProductBuyingGuide(String productBuyingGuide) {
				this.productBuyingGuide = productBuyingGuide;
			}

			public String getProductBuyingGuide() {
				return productBuyingGuide;
			}

			public void setCategoryId(String categoryId) {
				this.categoryId = categoryId;
			}

			public String getCategoryId() {
				return categoryId;
			}

			public void setProductId(String productId) {
				this.productId = productId;
			}

			public String getProductId() {
				return productId;
			}

			public void setVendorId(String vendorId) {
				this.vendorId = vendorId;
			}

			public String getVendorId() {
				return vendorId;
			}

			public void setSpecificationList(List<SpecificationListItem> specificationList) {
				this.specificationList = specificationList;
			}

			public List<SpecificationListItem> getSpecificationList() {
				return specificationList;
			}

			public void setProductDescription(String productDescription) {
				this.productDescription = productDescription;
			}

			public String getProductDescription() {
				return productDescription;
			}

			public void setVendorStoreName(String vendorStoreName) {
				this.vendorStoreName = vendorStoreName;
			}

			public String getVendorStoreName() {
				return vendorStoreName;
			}

			@Override
			public String toString() {
				return
						"VendorItem{" +
								"product_authenticity = '" + productAuthenticity + '\'' +
								",is_warranty = '" + isWarranty + '\'' +
								",rating = '" + rating + '\'' +
								",vendor_name = '" + vendorName + '\'' +
								",product_name = '" + productName + '\'' +
								",warrnaty_time = '" + warrnatyTime + '\'' +
								",product_buying_guide = '" + productBuyingGuide + '\'' +
								",category_id = '" + categoryId + '\'' +
								",product_id = '" + productId + '\'' +
								",vendor_id = '" + vendorId + '\'' +
								",specification_list = '" + specificationList + '\'' +
								",product_description = '" + productDescription + '\'' +
								",vendor_store_name = '" + vendorStoreName + '\'' +
								"}";
			}

			/**
			 * One name/value pair from a vendor's specification list, with its id. All three
			 * fields are text and may be null.
			 */
			public static class SpecificationListItem {
				private String productSpecificationId;
				private String specificationName;
				private String specificationValue;

				public void setProductSpecificationId(String productSpecificationId) {
					this.productSpecificationId = productSpecificationId;
				}

				public String getProductSpecificationId() {
					return productSpecificationId;
				}

				public void setSpecificationName(String specificationName) {
					this.specificationName = specificationName;
				}

				public String getSpecificationName() {
					return specificationName;
				}

				public void setSpecificationValue(String specificationValue) {
					this.specificationValue = specificationValue;
				}

				public String getSpecificationValue() {
					return specificationValue;
				}

				@Override
				public String toString() {
					return
							"SpecificationListItem{" +
									"product_specification_id = '" + productSpecificationId + '\'' +
									",specification_name = '" + specificationName + '\'' +
									",specification_value = '" + specificationValue + '\'' +
									"}";
				}
			}
		}
	}
}
