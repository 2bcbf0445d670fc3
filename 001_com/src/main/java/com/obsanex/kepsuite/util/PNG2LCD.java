/*
 * Turns a 128×64 image file into display bytes. The image is cut into eight bands of eight rows.
 * In each band, every column of 8 pixels becomes one byte whose bit i is the pixel in row i of the
 * band. That gives 8 × 128 = 1024 bytes, band by band and left to right.
 */
package com.obsanex.kepsuite.util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedList;

import javax.imageio.ImageIO;

public class PNG2LCD
{
    public static byte[] convertPNG2ByteArray(File png) throws Exception
    {
        LinkedList<byte[]> listOfBytesArray = png2ListOfBytes(png);
        return listOfBytesToByteArray(listOfBytesArray);
    }

    /**
     * return LinkedList of Byte arrays length 8 bit for each array. Image is returned in lines of the correct height!
     * */
    public static LinkedList<byte[]> png2ListOfBytes(File png) throws Exception
    {
        BufferedImage image = ImageIO.read(png);
        int height = image.getHeight();
        int width = image.getWidth();

        // Any other size is rejected before conversion, so the loops can rely on exactly 8 bands
        // of 128 columns.
        if(height != 64 || width != 128)
        {
            throw new Exception("Illegal format exception of a file with a logo, height = "+ height + ", width = " + width);
        }

        int COMPRESS_FACTOR = 8; // сокращение битовой карты до 8 раз (по высоте)
        int downSteps = height/COMPRESS_FACTOR;
        LinkedList<byte[]> listOfBytesArray = new LinkedList<>();
        for(int ds = 0; ds < downSteps; ds++)
        {
            for(int w = 0; w < width; w++)
            {
                byte[] dot = new byte[COMPRESS_FACTOR];
                listOfBytesArray.add(dot);
                for(int c =0; c < COMPRESS_FACTOR; c++)
                {
                        Color color = new Color(image.getRGB(w, ds*COMPRESS_FACTOR + c));
                        // Only pure white reaches 255·255·255 = 16581375, the one product not
                        // below MIN_BLACK_LEVEL. The largest other product is 255·255·254 =
                        // 16516350, so every other colour becomes a set dot.
                        int bright = color.getRed()*color.getGreen()*color.getBlue();
                        int MIN_BLACK_LEVEL = 16581374;
                        if(0 <= bright && bright < MIN_BLACK_LEVEL)
                        {
                            dot[c] = 1;
                        }
                        else
                        {
                            dot[c] = 0;
                        }
                }
            }
        }
        return listOfBytesArray;
    }

    public static byte[] listOfBytesToByteArray(LinkedList<byte[]> listOfBytes)
    {
        byte[] arr = new byte[listOfBytes.size()];
        for(int i = 0; i < listOfBytes.size(); i++)
        {
            // Output order matches list order, which is the band-then-column order the image was
            // read in.
            arr[i] = byteArrayToByte(listOfBytes.get(i));
        }
        return arr;
    }

    public static byte byteArrayToByte(byte[] req)
    {
        // More than 8 dots cannot fit in one byte; fewer dots fill only the low bits.
        if(req.length > 8)
        {
            throw new NumberFormatException();
        }
        byte resp = 0;
        for(int i = 0; i < req.length; i++)
        {
            // Dot i adds 2^i, so {1,0,1,0,0,0,0,0} gives 5. The compound assignment narrows the
            // double sum back to byte, so a set dot 7 yields a negative byte with the same bit
            // pattern.
            resp += req[i]*Math.pow(2,i);
        }
        return resp;
    }
}
