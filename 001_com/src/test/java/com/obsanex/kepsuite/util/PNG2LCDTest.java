/*
 * Converts a 128×64 PNG into a 1024-byte LCD buffer. png builds a white image, sets the given dark
 * pixels and writes it to a temporary file that is deleted at exit.
 */
package com.obsanex.kepsuite.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PNG2LCDTest {

    /** A white PNG of the given size with the given pixels {x, y, rgb} set. */
    private static File png(int width, int height, int[]... pixels) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int[] p : pixels) {
            image.setRGB(p[0], p[1], p[2]);
        }
        File file = Files.createTempFile("logo", ".png").toFile();
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    void logoBecomesEightRowColumnsWithTheTopRowInBitZero() throws Exception {
        // byte = (y / 8) * 128 + x, bit = y % 8; every pixel but pure white is dark
        byte[] lcd = PNG2LCD.convertPNG2ByteArray(png(128, 64, new int[]{0, 0, 0}, new int[]{5, 7, 0},
                new int[]{10, 9, 0xC8C8C8}, new int[]{127, 63, 0xFFFFFE}));

        // 128 × 64 pixels at 8 per byte make 1024 bytes. For pixel (10, 9): byte (9/8)*128+10 =
        // 138, bit 9%8 = 1, so 0x02. For pixel (127, 63): byte 7*128+127 = 1023, bit 7, so 0x80.
        // Grey 0xC8C8C8 and near-white 0xFFFFFE both count as dark.
        byte[] expected = new byte[1024];
        expected[0] = 0x01;
        expected[5] = (byte) 0x80;
        expected[128 + 10] = 0x02;
        expected[7 * 128 + 127] = (byte) 0x80;
        assertArrayEquals(expected, lcd);
    }

    @Test
    void imageOfAnotherSizeIsRefused() {
        // The sizes are swapped (64 wide, 128 high), so the conversion must throw.
        assertThrows(Exception.class, () -> PNG2LCD.convertPNG2ByteArray(png(64, 128)));
    }
}
