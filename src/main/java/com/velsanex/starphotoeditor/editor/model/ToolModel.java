package com.velsanex.starphotoeditor.editor.model;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps and screen positions of the controls drawn around a selected editor item:
 * delete, layer up, layer down, rotate and size. Each control has a normal image and a pressed
 * image, and layer up and layer down also have a disabled image.
 */
public class ToolModel {

	/**
	 * 아이템 삭제버튼 bitmap
	 */
	private Bitmap deleteBitmap = null;

	/**
	 * 아이템 레이어업 버튼 bitmap
	 */
	private Bitmap upBitmap = null;

	/**
	 * 아이템 레이어다운 버튼 bitmap
	 */
	private Bitmap downBitmap = null;

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 bitmap
	 */
	private Bitmap rotateBitmap = null;

	/**
	 * 아이템 사이즈 조절 버튼 bitmap
	 */
	private Bitmap sizeBitmap = null;

	/**
	 * 아이템 삭제버튼 눌렸을때 bitmap
	 */
	private Bitmap deleteBitmapPre = null;

	/**
	 * 아이템 레이어업 버튼 눌렸을때 bitmap
	 */
	private Bitmap upBitmapPre = null;

	/**
	 * 아이템 레이어다운 버튼 눌렸을때 bitmap
	 */
	private Bitmap downBitmapPre = null;

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 눌렸을때 bitmap
	 */
	private Bitmap rotateBitmapPre = null;

	/**
	 * 아이템 사이즈 조절 버튼 눌렸을때 bitmap
	 */
	private Bitmap sizeBitmapPre = null;


	/**
	 * 아이템 레이어업 버튼 disable bitmap
	 */
	private Bitmap upDisableBitmap = null;

	/**
	 * 아이템 레이어다운 버튼 disable bitmap
	 */
	private Bitmap downDisableBitmap = null;

	/**
	 * 아이템 삭제버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	private boolean isDeleteBitmapPre = false;

	/**
	 * 아이템 레이어업 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	private boolean isUpBitmapPre = false;

	/**
	 * 아이템 레이어다운 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	private boolean isDownBitmapPre = false;

	/**
	 * 아이템 회전 , 사이즈 조절 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	private boolean isRotateBitmapPre = false;

	/**
	 * 아이템 사이즈 조절 버튼만 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	private boolean isSizeBitmapPre = false;

	/**
	 * delete 버튼 x좌표
	 */
	private float deleteBitmapX = 0f;

	/**
	 * delete 버튼 y좌표
	 */
	private float deleteBitmapY = 0f;

	/**
	 * up 버튼 x좌표
	 */
	private float upBitmapX = 0f;

	/**
	 * up 버튼 y좌표
	 */
	private float upBitmapY = 0f;

	/**
	 * down 버튼 x좌표
	 */
	private float downBitmapX = 0f;

	/**
	 * down버튼 y좌표
	 */
	private float downBitmapY = 0f;

	/**
	 * rotate 버튼 x좌표
	 */
	private float rotateBitmapX = 0f;

	/**
	 * rotate 버튼 y좌표
	 */
	private float rotateBitmapY = 0f;

	/**
	 * size 버튼 x좌표
	 */
	private float sizeBitmapX = 0f;

	/**
	 * size 버튼 y좌표
	 */
	private float sizeBitmapY = 0f;

	/**
	 * Recycles all twelve button bitmaps; the positions and pressed flags are left as they are.
	 * The fields still point at the recycled bitmaps afterwards, so call this only when none of
	 * them will be drawn again. Recycling a bitmap releases its pixel memory, and drawing it after
	 * that throws.
	 */
	public void bitmapRecycle(){
		// Null fields are skipped by the helper, so this can run before every bitmap has been set.
		// A bitmap stored in two fields is recycled twice, which Bitmap.recycle accepts.
		bitmapRecycle(deleteBitmap);
		bitmapRecycle(upBitmap);
		bitmapRecycle(downBitmap);
		bitmapRecycle(rotateBitmap);
		bitmapRecycle(sizeBitmap);
		bitmapRecycle(deleteBitmapPre);
		bitmapRecycle(upBitmapPre);
		bitmapRecycle(downBitmapPre);
		bitmapRecycle(rotateBitmapPre);
		bitmapRecycle(sizeBitmapPre);
		bitmapRecycle(upDisableBitmap);
		bitmapRecycle(downDisableBitmap);
	}

	/**
	 * 비트맵 해제
	 * @param bm
	 */
	private void bitmapRecycle(Bitmap bm){
		// A null check is enough here, because recycling an already recycled bitmap has no effect.
		if(bm != null)
			bm.recycle();
	}

	/**
	 * delete 버튼 x좌표
	 */
	public float getDeleteBitmapX() {
		// The x and y coordinates are plain floats with no range check. They default to 0, so a
		// button whose position was never set is placed at the origin.
		return deleteBitmapX;
	}

	/**
	 * delete 버튼 x좌표
	 * @param deleteBitmapX
	 */
	public void setDeleteBitmapX(float deleteBitmapX) {
		this.deleteBitmapX = deleteBitmapX;
	}

	/**
	 * delete 버튼 y좌표
	 */
	public float getDeleteBitmapY() {
		return deleteBitmapY;
	}

	/**
	 * delete 버튼 y좌표
	 */
	public void setDeleteBitmapY(float deleteBitmapY) {
		this.deleteBitmapY = deleteBitmapY;
	}

	/**
	 * up 버튼 x좌표
	 * @return
	 */
	public float getUpBitmapX() {
		return upBitmapX;
	}

	/**
	 * up 버튼 좌표
	 */
	public void setUpBitmapX(float upBitmapX) {
		this.upBitmapX = upBitmapX;
	}

	/**
	 * up 버튼 y좌표
	 * @return
	 */
	public float getUpBitmapY() {
		return upBitmapY;
	}

	/**
	 * up 버튼 y좌표
	 * @param upBitmapY
	 */
	public void setUpBitmapY(float upBitmapY) {
		this.upBitmapY = upBitmapY;
	}
	/**
	 * down 버튼 x좌표
	 * @return
	 */
	public float getDownBitmapX() {
		return downBitmapX;
	}

	/**
	* down 버튼 x좌표
	* @param downBitmapX
	*/
	public void setDownBitmapX(float downBitmapX) {
		this.downBitmapX = downBitmapX;
	}

	/**
	 * down 버튼 y좌표
	 * @return
	 */
	public float getDownBitmapY() {
		return downBitmapY;
	}

	/**
	 * down 버튼 y좌표
	 * @param downBitmapY
	 */
	public void setDownBitmapY(float downBitmapY) {
		this.downBitmapY = downBitmapY;
	}
	/**
	 * rotate 버튼 x좌표
	 * @return
	 */
	public float getRotateBitmapX() {
		return rotateBitmapX;
	}

	/**
	 * rotate 버튼 x좌표
	 * @param rotateBitmapX
	 */
	public void setRotateBitmapX(float rotateBitmapX) {
		this.rotateBitmapX = rotateBitmapX;
	}
	/**
	 * rotate 버튼 y좌표
	 * @return
	 */
	public float getRotateBitmapY() {
		return rotateBitmapY;
	}

	/**
	 * rotate 버튼 y좌표
	 * @param rotateBitmapY
	 */
	public void setRotateBitmapY(float rotateBitmapY) {
		this.rotateBitmapY = rotateBitmapY;
	}

	/**
	 * size 버튼 x좌표
	 * @return
	 */
	public float getSizeBitmapX() {
		return sizeBitmapX;
	}

	/**
	 * size 버튼 x좌표
	 * @param sizeBitmapX
	 */
	public void setSizeBitmapX(float sizeBitmapX) {
		this.sizeBitmapX = sizeBitmapX;
	}
	/**
	 * size 버튼 y좌표
	 * @return
	 */
	public float getSizeBitmapY() {
		return sizeBitmapY;
	}

	/**
	 * size 버튼 y좌표
	 * @param sizeBitmapY
	 */
	public void setSizeBitmapY(float sizeBitmapY) {
		this.sizeBitmapY = sizeBitmapY;
	}

	/**
	 * 아이템 삭제버튼 bitmap
	 */
	public Bitmap getDeleteBitmap() {
		return deleteBitmap;
	}

	/**
	 * 아이템 삭제버튼 bitmap
	 * @param deleteBitmap
	 */
	public void setDeleteBitmap(Bitmap deleteBitmap) {
		// The model keeps only the reference. A caller that recycles this bitmap elsewhere leaves
		// the field pointing at unusable pixels.
		this.deleteBitmap = deleteBitmap;
	}


	/**
	 * 아이템 레이어업 버튼 bitmap
	 */
	public Bitmap getUpBitmap() {
		return upBitmap;
	}

	/**
	 * 아이템 레이어업 버튼 bitmap
	 */
	public void setUpBitmap(Bitmap upBitmap) {
		this.upBitmap = upBitmap;
	}

	/**
	 * 아이템 레이어다운 버튼 bitmap
	 */
	public Bitmap getDownBitmap() {
		return downBitmap;
	}

	/**
	 * 아이템 레이어다운 버튼 bitmap
	 */
	public void setDownBitmap(Bitmap downBitmap) {
		this.downBitmap = downBitmap;
	}

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 bitmap
	 */
	public Bitmap getRotateBitmap() {
		return rotateBitmap;
	}

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 bitmap
	 */
	public void setRotateBitmap(Bitmap rotateBitmap) {
		this.rotateBitmap = rotateBitmap;
	}

	/**
	 * 아이템 사이즈 조절 버튼 bitmap
	 */
	public Bitmap getSizeBitmap() {
		return sizeBitmap;
	}

	/**
	 * 아이템 사이즈 조절 버튼 bitmap
	 */
	public void setSizeBitmap(Bitmap sizeBitmap) {
		this.sizeBitmap = sizeBitmap;
	}

	/**
	 * 아이템 삭제버튼 눌렸을때 bitmap
	 */
	public Bitmap getDeleteBitmapPre() {
		return deleteBitmapPre;
	}

	/**
	 * 아이템 삭제버튼 눌렸을때 bitmap
	 */
	public void setDeleteBitmapPre(Bitmap deleteBitmapPre) {
		// Shares its name with the boolean setDeleteBitmapPre below. The argument type decides
		// which field is written: a Bitmap stores the pressed image, a boolean stores the flag.
		this.deleteBitmapPre = deleteBitmapPre;
	}

	/**
	 * 아이템 레이어업 버튼 눌렸을때 bitmap
	 */
	public Bitmap getUpBitmapPre() {
		return upBitmapPre;
	}

	/**
	 * 아이템 레이어업 버튼 눌렸을때 bitmap
	 */
	public void setUpBitmapPre(Bitmap upBitmapPre) {
		this.upBitmapPre = upBitmapPre;
	}

	/**
	 * 아이템 레이어다운 버튼 눌렸을때 bitmap
	 */
	public Bitmap getDownBitmapPre() {
		return downBitmapPre;
	}

	/**
	 * 아이템 레이어다운 버튼 눌렸을때 bitmap
	 */
	public void setDownBitmapPre(Bitmap downBitmapPre) {
		this.downBitmapPre = downBitmapPre;
	}

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 눌렸을때 bitmap
	 */
	public Bitmap getRotateBitmapPre() {
		return rotateBitmapPre;
	}

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 눌렸을때 bitmap
	 */
	public void setRotateBitmapPre(Bitmap rotateBitmapPre) {
		this.rotateBitmapPre = rotateBitmapPre;
	}

	/**
	 * 아이템 사이즈 조절 버튼 눌렸을때 bitmap
	 */
	public Bitmap getSizeBitmapPre() {
		return sizeBitmapPre;
	}

	/**
	 * 아이템 사이즈 조절 버튼 눌렸을때 bitmap
	 */
	public void setSizeBitmapPre(Bitmap sizeBitmapPre) {
		this.sizeBitmapPre = sizeBitmapPre;
	}

	/**
	 * 아이템 삭제버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	public boolean isDeleteBitmapPre() {
		return isDeleteBitmapPre;
	}

	/**
	 * 아이템 삭제버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @param isDeleteBitmapPre
	 */
	public void setDeleteBitmapPre(boolean isDeleteBitmapPre) {
		// A boolean overload of the Bitmap setter above. It only records whether the pressed image
		// should be used, and does not touch deleteBitmapPre itself.
		this.isDeleteBitmapPre = isDeleteBitmapPre;
	}

	/**
	 * 아이템 레이어업 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @return
	 */
	public boolean isUpBitmapPre() {
		return isUpBitmapPre;
	}

	/**
	 * 아이템 레이어업 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 */
	public void setUpBitmapPre(boolean isUpBitmapPre) {
		this.isUpBitmapPre = isUpBitmapPre;
	}

	/**
	 * 아이템 레이어다운 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @return
	 */
	public boolean isDownBitmapPre() {
		return isDownBitmapPre;
	}

	/**
	 * 아이템 레이어다운 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @param isDownBitmapPre
	 */
	public void setDownBitmapPre(boolean isDownBitmapPre) {
		this.isDownBitmapPre = isDownBitmapPre;
	}

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @return
	 */
	public boolean isRotateBitmapPre() {
		return isRotateBitmapPre;
	}

	/**
	 * 아이템 회전 , 사이즈 조절(horizontal vertical대칭) 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @param isRotateBitmapPre
	 */
	public void setRotateBitmapPre(boolean isRotateBitmapPre) {
		this.isRotateBitmapPre = isRotateBitmapPre;
	}

	/**
	 * 아이템 사이즈 조절 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @return
	 */
	public boolean isSizeBitmapPre() {
		return isSizeBitmapPre;
	}

	/**
	 * 아이템 사이즈 조절 버튼 눌렸을때 이미지가 바뀌는지 판단여부
	 * @param isSizeBitmapPre
	 */
	public void setSizeBitmapPre(boolean isSizeBitmapPre) {
		this.isSizeBitmapPre = isSizeBitmapPre;
	}

	/**
	 * 아이템 레이어업 버튼 사용불가 bitmap
	 *
	 * @return
	 */
	public Bitmap getUpDisableBitmap() {
		// May return null when no disabled image was set, and bitmapRecycle tolerates that null.
		return upDisableBitmap;
	}

	/**
	 * 아이템 레이어업 버튼 사용불가 bitmap
	 */
	public void setUpDisableBitmap(Bitmap upDisableBitmap) {
		this.upDisableBitmap = upDisableBitmap;
	}

	/**
	 * 아이템 레이어다운 버튼 사용불가 bitmap
	 *
	 * @return
	 */
	public Bitmap getDownDisableBitmap() {
		return downDisableBitmap;
	}

	/**
	 * 아이템 레이어다운 버튼 사용불가 bitmap
	 */
	public void setDownDisableBitmap(Bitmap downDisableBitmap) {
		this.downDisableBitmap = downDisableBitmap;
	}
}
