/*
 * Sets up how captcha images are made: a random word of digits is drawn in dark random colours
 * over a patterned background, and the result is registered as the engine's only factory. The
 * JCaptcha base class calls buildInitialFactories to get its factories, and the service in
 * CaptchaServiceSingleton uses this engine to make every image.
 */
package com.lorverel;

import com.octo.captcha.component.image.backgroundgenerator.BackgroundGenerator;
import com.octo.captcha.component.image.backgroundgenerator.FunkyBackgroundGenerator;
import com.octo.captcha.component.image.color.RandomRangeColorGenerator;
import com.octo.captcha.component.image.fontgenerator.FontGenerator;
import com.octo.captcha.component.image.fontgenerator.RandomFontGenerator;
import com.octo.captcha.component.image.textpaster.RandomTextPaster;
import com.octo.captcha.component.image.textpaster.TextPaster;
import com.octo.captcha.component.image.wordtoimage.ComposedWordToImage;
import com.octo.captcha.component.image.wordtoimage.WordToImage;
import com.octo.captcha.component.word.wordgenerator.RandomWordGenerator;
import com.octo.captcha.component.word.wordgenerator.WordGenerator;
import com.octo.captcha.engine.image.ListImageCaptchaEngine;
import com.octo.captcha.image.gimpy.GimpyFactory;

import java.awt.Font;

public class ImageCaptchaEngine extends ListImageCaptchaEngine
{
	/**
	 * Only digits can appear, so a correct answer is always four characters from 0 to 9.
	 */
	private static final String WORD_CHARACTERS        = "0123456789";
	private static final int    WORD_LENGTH            = 4;
	/**
	 * The minimum and maximum are equal, so every glyph is drawn at size 20 and the size of 10 on
	 * the fonts below is not used.
	 */
	private static final int    MIN_FONT_SIZE          = 20;
	private static final int    MAX_FONT_SIZE          = 20;
	private static final int    IMAGE_CAPTCHA_WIDTH    = 60;
	private static final int    IMAGE_CAPTCHA_HEIGHT   = 30;
	
	protected void buildInitialFactories()
	{
		WordGenerator wgen = new RandomWordGenerator(WORD_CHARACTERS);

		// Each of the red, green and blue ranges is 0 to 100 out of 255, which keeps the text dark
		// so it shows up against the background.
		RandomRangeColorGenerator cgen = new RandomRangeColorGenerator(new int[]
		{ 0, 100 }, new int[]
		{ 0, 100 }, new int[]
		{ 0, 100 });

		// The same minimum and maximum fix the word length at four, and true gives each glyph its
		// own colour from cgen.
		TextPaster textPaster = new RandomTextPaster(WORD_LENGTH, WORD_LENGTH, cgen, true);
		BackgroundGenerator backgroundGenerator = new FunkyBackgroundGenerator(IMAGE_CAPTCHA_WIDTH, IMAGE_CAPTCHA_HEIGHT);

		//字型
		Font[] fontsList = new Font[]
		{ new Font("Arial", Font.PLAIN, 10), new Font("Tahoma", Font.PLAIN, 10), new Font("Verdana", Font.PLAIN, 10), };
		FontGenerator fontGenerator = new RandomFontGenerator(MIN_FONT_SIZE, MAX_FONT_SIZE, fontsList);

		// Font choice, background and text drawing are joined here; the GimpyFactory then pairs
		// this with the word generator to make each captcha.
		WordToImage wordToImage = new ComposedWordToImage(fontGenerator,backgroundGenerator,textPaster);
		addFactory(new GimpyFactory(wgen, wordToImage));
	}
}
