package com.dalnofen.batteryexpert.Setting;

import android.util.Log;

import com.dalnofen.batteryexpert.BluetoothLeService;
import com.dalnofen.batteryexpert.Conversion;
import com.dalnofen.batteryexpert.MainActivity;

public class OadProg {
    private int iBytes = 0;         /* Total bytes in transfer */
    private short iBlocks = 0;        /* Number of blocks sent */
    public short nBlocks = 0;         /* Number of blocks in transfer */
    private int iTimeElapsed = 0;   /* Time elapsed during trasnfer */
    private int mIngHdrlen;
    private int OAD_BLOCK_SIZE = 240 ;    /* OAD block size */
    /**
     * Each packet is a 4-byte prefix plus 240 data bytes, 244 in total.
     */
    private int OAD_BUFFER_SIZE = OAD_BLOCK_SIZE + 4;   /* OAD buffer with block size */
    private byte[] mOadBuffer = new byte[OAD_BUFFER_SIZE];       /* Transfer buffer */
    boolean bStartProgramming = true;

    public OadProg(int ImgHdrlen){
        mIngHdrlen = ImgHdrlen;
    }

    public void reset() {
        iBytes = 0;
        iBlocks = 0;
        iTimeElapsed = 0;

        /* Calculate number of blocks in transfer */
        nBlocks = (short) (mIngHdrlen / OAD_BLOCK_SIZE);
        // Counts full blocks only. For example, 50000 bytes gives 208, and the 80-byte rest goes
        // as block 208 through the iBlocks == nBlocks branch.
        Log.e("nBlock", String.valueOf(nBlocks));
    }

    public void sendInstallCmd(){
        Log.e("sendInstallCmd", "installOAD BluetoothLeService.bSetTXNotificationDone:"+ BluetoothLeService.bSetTXNotificationDone);
        byte[] writeOADImgXfr = new byte[1];
        writeOADImgXfr[0] = 4;
        Log.e("sendInstallCmd", "installOAD mOadControlCharacteristic- write 0x04:" + MainActivity.mBluetoothLeService.writeData(MainActivity.mBluetoothLeService.mOadControlCharacteristic, writeOADImgXfr));
    }

    /**
     * Each call sends at most one block. Counters live on mProgInfo, while the buffer and the
     * finished flag live on this instance. Call it repeatedly until isbStartProgramming() is
     * false.
     */
    public void programBlock(OadFile mOadFile, OadProg mProgInfo) {
        if (mProgInfo.iBlocks < mProgInfo.nBlocks) { /* Normal OAD Programming */
            /* Fill output buffer with OAD block number and OAD binary data */
            mOadBuffer[0] = Conversion.loUint16(mProgInfo.iBlocks);
            // Bytes 0–1 hold the low and high byte of the block index, and bytes 2–3 are zero.
            mOadBuffer[1] = Conversion.hiUint16(mProgInfo.iBlocks);
            mOadBuffer[2] = 0;
            mOadBuffer[3] = 0;
            System.arraycopy(mOadFile.mFileBuffer, mProgInfo.iBytes, mOadBuffer, 4, OAD_BLOCK_SIZE);

            /* Send OAD block over the air */
            boolean bResult = MainActivity.mBluetoothLeService.writeData(MainActivity.mBluetoothLeService.mOadBlockCharacteristic, mOadBuffer);
            Log.d("TAG", "Sent block :" + mProgInfo.iBlocks+ " 傳送結果:" + bResult);
            // The counters advance only after a successful write, so the next call sends the next
            // 240 bytes.
            if(bResult) {
            /* Update variables */
                mProgInfo.iBlocks++;
                mProgInfo.iBytes += OAD_BLOCK_SIZE;
            } else {
                /* Retransmit */
                programBlock(mOadFile, mProgInfo);
                // A failed write retries the same block at once by recursion, with no retry limit.
                Log.e("TAG", "傳輸失敗, 重傳");
            }
        } else if (mProgInfo.iBlocks == mProgInfo.nBlocks) { /* Last block programming */
            // If the image length is a multiple of 240, the remainder is 0 and this final packet
            // carries only the 4-byte prefix.
            byte[] mLastOadBuffer = new byte[ mOadFile.getRemainder() + 4];
        /* Fill output buffer with OAD block number and OAD binary data */
            mLastOadBuffer[0] = Conversion.loUint16(mProgInfo.iBlocks);
            mLastOadBuffer[1] = Conversion.hiUint16(mProgInfo.iBlocks);
            mLastOadBuffer[2] = 0;
            mLastOadBuffer[3] = 0;
            System.arraycopy(mOadFile.mFileBuffer, mProgInfo.iBytes, mLastOadBuffer, 4, mOadFile.getRemainder());

            /* Send OAD block over the air */
            boolean bResult = MainActivity.mBluetoothLeService.writeData(MainActivity.mBluetoothLeService.mOadBlockCharacteristic, mLastOadBuffer);
            Log.d("TAG", "Sent block :" + mProgInfo.iBlocks+ " 傳送結果:" + bResult);
            // The transfer is marked finished after the last block whatever the write result.
            bStartProgramming = false;
            Log.e("TAG", "Programming finished at block " + mProgInfo.iBlocks + "\n");
        } else { /* Done programming */
            bStartProgramming = false;
            Log.e("TAG", "Programming bStartProgramming = false at block " + mProgInfo.iBlocks + "\n");
        }
    }

    public void setbStartProgramming(boolean bStartProgramming) {
        this.bStartProgramming = bStartProgramming;
    }

    public boolean isbStartProgramming() {
        return bStartProgramming;
    }
}
