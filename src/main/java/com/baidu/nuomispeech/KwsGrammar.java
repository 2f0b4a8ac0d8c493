/*
 * Command-line tool that writes a copy of a keyword file with every byte XOR-ed with 0xff, next to
 * the source with ".bin" appended.
 */
package com.baidu.nuomispeech;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class KwsGrammar {

    public KwsGrammar() {}

    /**
     * 用于加密关键词资源，将kws-file字段指定的文件进行加密，生成新的文件（原路径加.bin后缀）
     *
     * @param args kws-file的路径
     * @throws IOException
     */

    public static void main(String[] args) throws IOException {
        if (args == null || args.length < 1 ) {
            System.out.println("please input grammar path");
            return;
        }
        File src = new File(args[0]);
        encode(src, new File(args[0] + ".bin"));
        System.out.println("success");
    }

    public static void encode(File src , File outputFile) throws IOException {

        DataInputStream dis = null;
        FileOutputStream fos = null;
        try {
            dis = new DataInputStream(new FileInputStream(src));
            // The whole file is read into one array sized by a cast of its length to int.
            byte bytes[] = new byte[(int) src.length()];
            dis.readFully(bytes);
            byte newBytes[] = swap(bytes);

            fos= new FileOutputStream(outputFile);
            fos.write(newBytes);

        } finally {
            // Each stream is closed only if it was opened; the output stream closes first.
            if (fos != null) {
                fos.close();
            }
            if (dis != null) {
                dis.close();
            }
        }
    }

    public static byte[] swap(byte[] bytes) {
        byte[] newBytes = new byte[bytes.length];
        for(int i =0;i<bytes.length;i++){
            // XOR with 0xff flips every bit, so 0x41 becomes 0xBE, and applying swap twice
            // restores the input.
            newBytes[i] = (byte)(bytes[i]^0xff);
        }
        return newBytes;
    }
}
