/*
 * Builds Universal Image Loader display options that always cache in memory and on disk. Depending
 * on the overload, they can also set one placeholder for loading, empty URI and failure, and round
 * the corners.
 */
package com.dorlevel.demo.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {

	/**
	 * Only the two-argument overload writes this field, replacing it on every call; the other
	 * overloads build local options.
	 */
	private static DisplayImageOptions options; 
	
	/**
	 * 显示圆角图片
	 * @param defaultimg 默认的图片，0表示没有默认图片
	 * @param corner 圆角的大小
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultimg,int corner){
		
		// 0 means no placeholder, since 0 is not a valid resource id; for example, (0, 10) gives
		// cached images with only 10-pixel rounded corners.
		if (defaultimg != 0) {
			options =  new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.showImageOnLoading(defaultimg) // resource or drawable
			.showImageForEmptyUri(defaultimg) // resource or drawable
			.showImageOnFail(defaultimg)
			.displayer(new RoundedBitmapDisplayer(corner))
			.build();
		}else{
			options =  new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(corner))
			.build();
		}
	
		return options;
	}
		
	/**
	 * Unlike the two-argument form, this sets the placeholders even when the id is 0 and adds no
	 * rounding.
	 */
	public static DisplayImageOptions getDisplayImageOptions(int defaultimg){
		DisplayImageOptions options =  new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.showImageOnLoading(defaultimg) // resource or drawable
			.showImageForEmptyUri(defaultimg) // resource or drawable
			.showImageOnFail(defaultimg)
			.build();
		return options;
	}
	
	
	/**
	 * 按照默认方式显示图片
	 */
	public static DisplayImageOptions getDisplayImageOptions(){
		DisplayImageOptions options =  new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		 
		return options;
	}
}
