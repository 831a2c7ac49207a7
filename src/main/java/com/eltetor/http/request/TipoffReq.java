/*
 * Submits a tip-off post with text, poster details, location, topic and optional images. The two
 * constructors differ only in images: the longer one takes two string lists, the shorter one
 * passes null for both so no image list is built. Param turns the lists into Image pairs.
 */
package com.eltetor.http.request;

import com.eltetor.http.CommonRequest;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipoffReq extends CommonRequest implements Serializable {

	private static final long serialVersionUID = 6801667937853137183L;

	@Expose
	public Param param;

	class Param implements Serializable {
		@Expose
		public String content;
		@Expose
		public String userImage;
		@Expose
		public String userName;
		@Expose
		public String cityCode;
		@Expose
		public String address;
		@Expose
		public String topicId;
		@Expose
		public String topicTitle;// 主题名称
		@Expose
		public List<Image> images;

		/**
		 * Each Image holds two strings taken from the same index of the two input lists.
		 */
		class Image implements Serializable {

			@Expose
			public String image;
			@Expose
			public String originImage;

			public Image(String image, String originImage) {
				this.image = image;
				this.originImage = originImage;
			}

		}

		public Param(String content, String userImage, String userName, String cityCode, String address,
				List<String> originImages, List<String> images, String topicId, String topicTitle) {
			this.content = content;
			this.userImage = userImage;
			this.userName = userName;
			this.cityCode = cityCode;
			this.address = address;
			this.topicId = topicId;
			this.topicTitle = topicTitle;
			// The image list is built only when the images argument is non-null; otherwise images
			// stays null instead of becoming empty.
			if (images != null) {
				this.images = new ArrayList<TipoffReq.Param.Image>();
				// The loop walks originImages by index and reads the same index from images, so
				// originImages must be non-null and images at least as long, or this throws.
				for (int i = 0; i < originImages.size(); i++) {
					String originImage = originImages.get(i);
					String image = images.get(i);
					Image imageItem = new Image(image, originImage);
					this.images.add(imageItem);
				}
			}
		}
	}

	public TipoffReq(String content, String userImage, String userName, String cityCode, String address,
			List<String> images, List<String> originImages, String topicId, String topicTitle) {
		param = new Param(content, userImage, userName, cityCode, address, images, originImages, topicId, topicTitle);
	}

	public TipoffReq(String content, String userImage, String userName, String cityCode, String address, String topicId, String topicTitle) {
		param = new Param(content, userImage, userName, cityCode, address, null, null, topicId, topicTitle);
	}
}
