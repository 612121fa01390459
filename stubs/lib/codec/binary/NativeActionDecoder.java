/*
 * Stand-in for the codec library class `lib.codec.binary.NativeActionDecoder` that
 * StringUtils.extractNativeAction calls on the `native_action=` parameter of deep-link URLs.
 * That parameter carries the app's own encoded payload; by the project's rules nothing here
 * decodes it: the bytes of the value are handed back unchanged, so the caller gets the value as
 * it stands in the URL.
 */
package lib.codec.binary;

public class NativeActionDecoder {

    public static byte[] decode(String value) {
        return value == null ? new byte[0] : value.getBytes();
    }
}
