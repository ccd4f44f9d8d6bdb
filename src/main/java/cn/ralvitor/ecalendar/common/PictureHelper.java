package cn.ralvitor.ecalendar.common;

/**
 * Prepares a chosen picture for upload; see {@link CompressPicture#compressImage}.
 */
public class PictureHelper {

    public static String processImage(String path, int rotate, boolean keepOriginal) {
        return new CompressPicture().compressImage(path, rotate, keepOriginal);
    }
}
