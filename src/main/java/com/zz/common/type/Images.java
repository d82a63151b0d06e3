/*
 * Holds a position and the picture decoded from raw bytes. The coordinates are plain fields, and
 * the constructor is the only place that decodes image data.
 */
package com.zz.common.type;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

/**
 * 类似Frame
 * 1.保存了位置，如（0，0）是左上角
 * 2.保存了由字节流解码得到的图片
 *
 * 
 */
public class Images {
    private static final Logger log = Logger.getLogger(Images.class);  
    private int x;
    private int y;
    private BufferedImage bimg;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public BufferedImage getBimg() {
        return bimg;
    }

    public void setBimg(BufferedImage bimg) {
        this.bimg = bimg;
    }

    /**
     * Null or empty data skips decoding and leaves bimg null. ImageIO.read also returns null when
     * no registered reader recognizes the bytes.
     */
    public Images(int x, int y, byte[] data) {
        this.x = x;
        this.y = y;
        if (data != null && data.length > 0){
	        try {
	            bimg = ImageIO.read(new ByteArrayInputStream(data));
	        } catch (Exception e) {
	        	// A decoding error is logged, not thrown, so the object is still built with bimg
	        	// left null.
	        	log.error("", e);
	        }
        }
    }
}
