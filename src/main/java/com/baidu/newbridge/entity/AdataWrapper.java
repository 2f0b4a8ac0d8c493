/*
 * Holds a typed list of display items: the wrapper keeps a type string and an array of AdataItem.
 * Each item carries text, image, link, score, price, count and type values through plain getters
 * and setters that do no checks.
 */
package com.baidu.newbridge.entity;

public class AdataWrapper {

	private String type;

	/**
	 * Null until setData is called; getData returns this same array, so a caller's changes to it
	 * show here.
	 */
	private AdataItem[] data;

	public AdataItem[] getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	public void setData(AdataItem[] data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}

	public static class AdataItem {

		/**
		 * The constants 1 and 2 sit beside the int type field, but nothing in this file compares
		 * them to it.
		 */
		public static final int ADADA_ITME1 = 1;

		public static final int ADADA_ITME2 = 2;

		private String title;

		private String image;

		private String link;

		/**
		 * Score and both prices are kept as strings as received, while scorePercent is a separate
		 * int, so no parsing happens here.
		 */
		private String score;

		private String perPrice;

		private String price;

		private int scorePercent;

		private String productId;

		private int bookCount;

		private int type;

		public int getBookCount() {
			return bookCount;
		}

		public String getImage() {
			return image;
		}

		public String getLink() {
			return link;
		}

		public String getPerPrice() {
			return perPrice;
		}

		public String getPrice() {
			return price;
		}

		public String getProductId() {
			return productId;
		}

		public String getScore() {
			return score;
		}

		public int getScorePercent() {
			return scorePercent;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
		}

		public void setBookCount(int bookCount) {
			this.bookCount = bookCount;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setLink(String link) {
			this.link = link;
		}

		public void setPerPrice(String perPrice) {
			this.perPrice = perPrice;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public void setScorePercent(int scorePercent) {
			this.scorePercent = scorePercent;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

}
