/*
 * Holds one shared JCaptcha image service for the whole program, built once when the class loads;
 * callers reach it only through getInstance.
 */
package com.lorverel;

import com.octo.captcha.service.captchastore.FastHashMapCaptchaStore;
import com.octo.captcha.service.image.DefaultManageableImageCaptchaService;
import com.octo.captcha.service.image.ImageCaptchaService;

public class CaptchaServiceSingleton
{
	/**
	 * The arguments are a hash-map store, this package's engine, 180 seconds minimum storage, at
	 * most 100000 stored captchas, and garbage collection from 75000 entries.
	 */
	private static ImageCaptchaService instance = new DefaultManageableImageCaptchaService(
			new FastHashMapCaptchaStore(), new ImageCaptchaEngine(), 180, 100000, 75000);
	
	private CaptchaServiceSingleton()
	{

	}

	public static ImageCaptchaService getInstance()
	{
		return instance;
	}

}
