/*
 * Holds a firmware image for over-the-air download. loadFile reads an asset into a fixed 256 KiB
 * buffer, records the byte count in len and keeps the size of the final partial 240-byte block.
 * isNewVersion compares version digits in the image with StaticParameter.fwVer, and getHeader
 * packs selected header bytes for sending. Both need a successful loadFile first, because header
 * is null until then.
 */
package com.dalnofen.batteryexpert.Setting;

import android.content.Context;
import android.util.Log;

import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.StaticParameter;

import java.io.IOException;
import java.io.InputStream;

public class OadFile {
    public int len; /* length of the loaded image in bytes */
    /**
     * Payload bytes per transfer block; remainder is computed against this same size.
     */
    private final int OAD_BLOCK_SIZE = 240;
    /**
     * Package-visible so the block sender copies straight from it; an asset longer than 256 KiB is
     * cut at the buffer size.
     */
    byte[] mFileBuffer = new byte[256*1024];
    private int remainder = 0;
    private byte header[];

    public OadFile() {
    }

    public boolean loadFile(Context mContext, String filepath){
        int fileSize;
        try {
            InputStream is = mContext.getAssets().open(filepath);
            // Read repeatedly until the asset ends or the buffer is full; the total becomes len.
            fileSize = 0;
            int n;
            while (fileSize < mFileBuffer.length
                    && (n = is.read(mFileBuffer, fileSize, mFileBuffer.length - fileSize)) > 0) {
                fileSize += n; /* read file and store in buffer */
            }
            is.close();
        } catch (IOException e) {
            Log.e("File open failed", filepath);
            return false;
        }
        /* Set up the OAD image header */
        setHeader(mFileBuffer, fileSize);
        /* Set remainder */
        remainder = fileSize % OAD_BLOCK_SIZE;
        /* Log OAD File information */
        Log.e("Programming image : ", filepath+"\n");
        // Counts full blocks only: a 1000-byte image logs 4 blocks (960 bytes), and remainder
        // holds the last 40.
        Log.e("Programming image : ", "File size : " + fileSize + " bytes (" + fileSize/OAD_BLOCK_SIZE + ") blocks\n");
        Log.e("Programming image : ", "Ready to program device!" + "\n");
        return true;
    }

    public int getRemainder() {
        return remainder;
    }

    private void setHeader(byte[] buf, int size) {
        /* Get binary header */
        header = buf;
        // header, set just above, refers to the same array as mFileBuffer, so header offsets are
        // file offsets.
        len = size;

        /* Dump the buffer as hex */
        StringBuffer sbuild = new StringBuffer();
        for (byte byte_Buf:buf) {
            /* Below convert the byte to non-negative integer */
            int i = byte_Buf & 0xFF;

            if(i < 0x10) /* If byte_Buf < 0x10, insert ‘0’ */
                sbuild.append("0");
            sbuild.append(Integer.toHexString(i)).append(" ");
        }
        // header.length is the whole buffer, not len, so the dump covers all 262144 bytes,
        // including unused ones.
        Log.e("OadFile", "Size: " + header.length + " Content: " + sbuild.toString());

        byte[] bytes = {header[24], header[25], header[26], header[27]};
        String sImageLen = Conversion.BytetohexString(bytes, 4);
        Log.d("OadFile", "ImgHdr.len = " + len + " sImageLen:" + sImageLen);

    }

    /**
     * Reads a two-digit major from header bytes 32–33 and a one-digit minor from byte 35 as ASCII
     * digits. It reads the same from characters 11–12 and 14 of fwVer, which must be at least 15
     * characters long. The image is newer if its major is higher, or the majors match and its
     * minor is higher. Image 12.3 against 12.2 returns true; 12.2 against 12.2 returns false.
     */
    public boolean isNewVersion(){
        int headerMajor = (Character.getNumericValue((char) header[32])*10 + Character.getNumericValue((char) header[33]));
        int headerMinor = (Character.getNumericValue((char) header[35]));
        Log.e("IMG", headerMajor +" "+ headerMinor);
        int fwMajor = Integer.parseInt(StaticParameter.fwVer.substring(11, 13));
        int fwMinor =  Character.getNumericValue(StaticParameter.fwVer.substring(14, 15).charAt(0));
        Log.e("STRING", fwMajor+" "+ fwMinor +" "+headerMinor +" "+headerMajor);
        if(headerMajor > fwMajor){
            return true;
        } else if(headerMajor == fwMajor && headerMinor > fwMinor){
            return true;
        } else {
            return false;
        }

    }

    byte[] getHeader()
    {
        // Copies 22 bytes from offsets 0–7, 12–13, 16–19, 24–27 and 32–35; the other bytes are
        // skipped.
        byte[] content = new byte[22];
        content[0] = header[0];
        content[1] = header[1];
        content[2] = header[2];
        content[3] = header[3];
        content[4] = header[4];
        content[5] = header[5];
        content[6] = header[6];
        content[7] = header[7];
        content[8] = header[12];
        content[9] = header[13];
        content[10] = header[16];
        content[11] = header[17];
        content[12] = header[18];
        content[13] = header[19];
        content[14] = header[24];
        content[15] = header[25];
        content[16] = header[26];
        content[17] = header[27];
        content[18] = header[32];
        content[19] = header[33];
        content[20] = header[34];
        content[21] = header[35];
        return content;
    }
}
