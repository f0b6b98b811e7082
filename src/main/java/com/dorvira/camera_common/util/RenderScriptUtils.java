package com.dorvira.camera_common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.Type;

import com.script.yuv.YuvToRgbScript;

import java.nio.ByteBuffer;

import script.rotation.bitmap.BitmapRotationScript;

/**
 * Utilities for issuing calls to the RenderScript Android framework.
 */
public class RenderScriptUtils {
	/**
	 * Convert a {@link Image} in YUV_420_888 format to a {@link Bitmap}
	 *
	 * @param yuvImage Image in YUV_420_888 format to be converted
	 * @param width    Width of the Image
	 * @param height   Height of the Image
	 * @param context  Context used to instantiate {@link RenderScript} object used for conversion
	 * @return Converted {@link Bitmap} object
	 */
	public static Bitmap yuv420ToBitmap(Image yuvImage, int width, int height, Context context) {
		// Get planes from YUV frame
		Image.Plane[] planes = yuvImage.getPlanes();

		// Copy planes to byte arrays
		ByteBuffer yBuffer = planes[0].getBuffer();
		// The whole plane is read from the buffer's current position. A non-zero position throws
		// BufferUnderflowException.
		byte[] ydata = new byte[yBuffer.capacity()];
		yBuffer.get(ydata);
		// The last Y row can be shorter than the row stride. Padding makes the array exactly
		// yStride by height, matching the allocation below. For example, stride 1088 and height
		// 1080 give 1,175,040 bytes.
		ydata = padBytes(ydata, planes[0].getRowStride() * height);

		ByteBuffer uBuffer = planes[1].getBuffer();
		// U and V are copied unpadded into one-dimensional allocations sized to each array.
		byte[] udata = new byte[uBuffer.capacity()];
		uBuffer.get(udata);

		ByteBuffer vBuffer = planes[2].getBuffer();
		byte[] vdata = new byte[vBuffer.capacity()];
		vBuffer.get(vdata);

		// Row stride and pixel stride determine offset of pixels in memory buffer and
		// have to be taken into account for YUV->RGB conversion.
		int yStride = planes[0].getRowStride();
		// YUV_420_888 gives U and V the same row and pixel stride, so plane 1 describes both.
		int uvStride = planes[1].getRowStride();
		int pixelStride = planes[1].getPixelStride();

		RenderScript rs = RenderScript.create(context);
		YuvToRgbScript yuvToRgbIntrinsic = new YuvToRgbScript(rs);

		// Special handling is needed to support Y plane row stride regions properly.
		{
			Type.Builder tb = new Type.Builder(rs, Element.U8(rs));
			// The allocation is stride wide, so padding columns are included, and the script uses
			// the output width to ignore them.
			tb.setX(yStride).setY(height);

			Allocation y = Allocation.createTyped(rs, tb.create());
			Log2.debug("Testing", "YUV_420_888_toRGB: " + ydata.length);
			Log2.debug("Testing", "YUV_420_888_toRGB: " + yStride);
			Log2.debug("Testing", "YUV_420_888_toRGB: " + height);
			Log2.debug("Testing", "YUV_420_888_toRGB: " + y.getBytesSize());
			y.copyFrom(ydata);

			yuvToRgbIntrinsic.setYAllocation(y);
		}

		{
			Type.Builder tb = new Type.Builder(rs, Element.U8(rs));
			tb.setX(udata.length);

			Allocation u = Allocation.createTyped(rs, tb.create());
			u.copyFrom(udata);

			yuvToRgbIntrinsic.setUAllocation(u);

			// V reuses U's type, so V's array must have the same length as U's.
			Allocation v = Allocation.createTyped(rs, tb.create());
			v.copyFrom(vdata);

			yuvToRgbIntrinsic.setVAllocation(v);
		}

		// Output width and chroma plane layout
		yuvToRgbIntrinsic.setWidth(width);
		yuvToRgbIntrinsic.setUvRowStride(uvStride);
		yuvToRgbIntrinsic.setUvPixelStride(pixelStride);

		// Bitmap for storing the RGB result
		Bitmap bmpOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The script writes into this allocation. copyTo afterwards moves the result into the
		// bitmap.
		Allocation tmpOut = Allocation.createFromBitmap(rs, bmpOut, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		Script.LaunchOptions lo = new Script.LaunchOptions();
		// The launch covers exactly width by height output pixels, not the stride.
		lo.setX(0, width);
		lo.setY(0, height);
		yuvToRgbIntrinsic.convert(tmpOut, lo);
		tmpOut.copyTo(bmpOut);
		// The RenderScript context and its allocations are destroyed once the result is copied out.
		rs.destroy();

		return bmpOut;
	}

	/**
	 * Pad byte array to the specified length
	 */
	private static byte[] padBytes(byte[] data, int length) {
		// Never truncates: a longer array comes back as is. Added tail bytes are zero.
		if (data.length < length) {
			byte[] paddedBuffer = new byte[length];
			System.arraycopy(data, 0, paddedBuffer, 0, data.length);
			data = paddedBuffer;
		}
		return data;
	}

	/**
	 * Rotate or flip a bitmap with the rotation script. Supported values are 90, 180 and 270
	 * clockwise degrees, and -1 and -2 for the two flip kernels; 0 returns the bitmap unchanged.
	 *
	 * @param bitmap  Bitmap to rotate
	 * @param degrees Amount of rotation, in clockwise degrees, or -1 / -2
	 * @param context Context used to instantiate RenderScript object used for conversion
	 * @return Rotated Bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees, Context context) {
		Log2.debug("TEST", "rotate: " + degrees);
		// With 0 the same bitmap object comes back untouched.
		if (degrees != 0) {
			RenderScript rs = RenderScript.create(context);
			BitmapRotationScript transform = new BitmapRotationScript(rs);
			transform.setWidth(bitmap.getWidth());
			transform.setHeight(bitmap.getHeight());
			final Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			// The caller's bitmap is recycled here, so it must not be used after a non-zero call.
			bitmap.recycle();
			transform.setInput(input);
			int outWidth;
			int outHeight;
			// A quarter turn swaps the sides, so 4000 by 3000 becomes 3000 by 4000.
			if (degrees == 90 || degrees == 270) {
				outWidth = bitmap.getHeight();
				outHeight = bitmap.getWidth();
			} else {
				outWidth = bitmap.getWidth();
				outHeight = bitmap.getHeight();
			}

			bitmap = Bitmap.createBitmap(outWidth, outHeight, bitmap.getConfig());
			final Allocation output = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			// Any other non-zero value runs no kernel and returns a new blank bitmap of the
			// original size.
			switch (degrees) {
				case 90:
					transform.rotate90(output, output);
					break;
				case 180:
					transform.rotate180(output, output);
					break;
				case 270:
					transform.rotate270(output, output);
					break;
				case -1:
					transform.flipHorizontal(output, output);
					break;
				case -2:
					transform.flipVertical(output, output);
					break;
				default:
					break;
			}
			output.copyTo(bitmap);
			// The RenderScript context is destroyed only after the result has been copied out.
			rs.destroy();
		}

		return bitmap;
	}
}
