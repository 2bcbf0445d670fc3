/*
 * Helpers that prepare text and byte data. They swap each pair of neighbouring characters or
 * bytes, pad a string to even length with a space, and cast characters to single bytes.
 */
package com.obsanex.kepsuite.util;

public class ModbusHelper
{
    public static String flipEverySecondCharacterPairs(String inputString)
    {
        String resultString = new String();

        // Each step swaps one pair, so "ABCDE" becomes "BADCE". An odd final character is appended
        // unchanged.
        for (int i = 0; i<inputString.length(); i+=2)
        {
            if(inputString.length() >= i+2)
            {
                resultString = resultString + inputString.charAt(i + 1) + inputString.charAt(i);
            }
            else
            {
                resultString = resultString + inputString.charAt(i);
            }
        }
        return resultString;
    }

    /**
     * Pads the string with a space so that its length is even.
     */
    public static String appendCharForParity(String inputString)
    {
        final String SPECIFIC_CHAR = " ";

        String result;

        if (inputString.length() % 2 != 0)
        {
            result = inputString.concat(SPECIFIC_CHAR);
        }
        else
        {
            result = inputString;
        }
        return result;
    }

    public static byte[] convertStringToOneByteArray(String inputString)
    {
        byte[] output = new byte[inputString.length()];
        for(int i = 0; i<inputString.length(); i++)
        {
            // The cast keeps only the low 8 bits of each char, so characters above 255 lose their
            // high bits.
            output[i] = (byte) inputString.charAt(i);
        }
        return output;
    }

    public static byte[] flipEverySecondBytesPairs(byte[] data)
    {
        byte[] out = new byte[data.length]; // parity must be a even.
        // Neighbouring bytes change places, so {1, 2, 3, 4} becomes {2, 1, 4, 3}. An odd length
        // makes the last even index write one past the end and throw.
        for(int i = 0; i<data.length; i++)
        {
            if(i%2 == 1)
            {
                out[i-1] = data[i];
            }
            else
            {
                out[i+1] = data[i] = data[i];
            }
        }
        return out;
    }
}
