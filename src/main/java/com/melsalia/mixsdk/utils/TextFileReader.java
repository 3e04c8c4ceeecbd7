/*
 * Reads every line of a character stream into a list, in order, then closes the stream.
 */
package com.melsalia.mixsdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TextFileReader {

    public static ArrayList<String> readLines(InputStreamReader reader) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        BufferedReader br = new BufferedReader(reader);
        String line;
        // readLine drops the line terminators, and an empty stream gives an empty list.
        while ((line = br.readLine()) != null) {
            lines.add(line);
        }
        // Closing the BufferedReader also closes the caller's reader.
        br.close();
        return lines;
    }
}
