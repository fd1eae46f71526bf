package com.brinovio.icoachu.tools.enterface;

/**
 * Told by DecodeEngine how the decoding of a music file goes.
 */
public interface DecodeOperateInterface {
    /** Percent done, 0..100. */
    void updateDecodeProgress(int progress);

    void decodeSuccess();

    void decodeFail();
}
