/*
 * Provides the photo editor's drawing surface. A background bitmap fills a canvas rectangle, and a
 * stack of item containers is drawn over it in list order, with a tool overlay of delete, front,
 * back, rotate and resize buttons on the item being edited. Every event goes first through
 * dispatchTouchEvent, which runs pinch zoom in onMultiTouch; single-finger events then reach
 * onTouch, which selects an item, presses a tool button, drags a handle, moves the item or pans
 * the zoomed view. Zoom scale and pan offsets live in this view and are copied into every item
 * model so items draw with the same transform. Saving and loading only pack state into messages
 * for an EditorHandler, and setCanvasOriginalLayoutParam must be undone by
 * setCanvasResizeLayoutParam.
 */
package com.velsanex.starphotoeditor.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.util.BitmapUtil;
import com.velsanex.starphotoeditor.contents.ContentsManager;
import com.velsanex.starphotoeditor.editor.handler.EditorHandler;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.model.ToolInfoModel;

import java.util.ArrayList;

public class CanvasView extends View implements View.OnTouchListener, View.OnLongClickListener {
	/**
	 * 定数:取込み画像保存ディレクトリ
	 */
	public static final String IMAGE_IMAGE_DIR = Constants.PHOTO_EDIT_ROOT_DIR + "image/";
	/**
	 * 定数:取込み画像(サムネイル)保存ディレクトリ
	 */
	public static final String IMAGE_THUMB_DIR = Constants.PHOTO_EDIT_ROOT_DIR + "thumb/";
	/**
	 * 定数:取込み画像json保存ディレクトリ
	 */
	public static final String IMAGE_JSON_DIR = Constants.PHOTO_EDIT_ROOT_DIR + "json/";
		
	//ダブルクリック時間
	static volatile long doubleClickTime = 0;
	//最大ズーム倍率
	public final float LIMITE_SCALE = 3.0f;
	//編集済のアイテム格納リスト
	private ArrayList<ViewContainer> viewContainerList = new ArrayList<ViewContainer>();
	/**
	 * Item hit by the current touch sequence; set on ACTION_DOWN and cleared on ACTION_UP, on a
	 * tool button press and when a second finger lands.
	 */
	private ViewContainer viewContainer = null;
	/**
	 * First item in list order whose model is in edit mode at ACTION_DOWN; its buttons and handles
	 * are checked before those of the hit item.
	 */
	private ViewContainer viewEditContainer = null;
	
	/**
	 * Kept from the ACTION_DOWN that hit a rotate handle until ACTION_UP, where it also drives the
	 * double-tap reset of the angle.
	 */
	private ViewContainer rotateContainer = null;
	/**
	 * Kept from the ACTION_DOWN that hit a resize handle until ACTION_UP, where its per-drag
	 * values are reset.
	 */
	private ViewContainer sizeChangeContainer = null;
	
    // 背景のリソース
    private int backgroundRes = -1;
    // 背景画像
    private Bitmap backgroundBitmap = null;
  	
    /**
     * Zoom factor, held between 1.0 and LIMITE_SCALE by onMultiTouch and copied into each item
     * model.
     */
    public float scale = 1.0f;
    /**
     * Pan offset in unscaled units, applied after the zoom in onDraw and clamped to half the
     * zoomed overflow of the view.
     */
    public float translateX = 0f;
    public float translateY = 0f;
    
    /**
     * Background rectangle in view pixels: origin here, size in canvasW and canvasH.
     */
    private float canvasX = 0;
    private float canvasY = 0;
    private float canvasW = 0;
    private float canvasH = 0;
    
    /**
     * Gray stroke for the border drawn just outside the background rectangle.
     */
    private Paint paint = null;
    private final int STROKE_WIDTH = 1;
    
    /**
     * Unsaved-changes flag: edits in this class set it to false, and only setSave sets it to true.
     */
    private boolean isSave = false;
        
    /**
     * Draws the tool overlay and holds the button and handle bitmaps whose sizes define the hit
     * areas tested in onTouch.
     */
    public ToolDraw toolDraw = null;
    
    public CanvasView(Context context) {
        this(context, null, 0);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public CanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
        // The view is its own listener, so onTouch runs before the view's onTouchEvent, which is
        // where the long click is detected.
        setOnLongClickListener(this);
        setOnTouchListener(this);
		toolDraw = new ToolDraw(context);
		
		paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(STROKE_WIDTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getWidth still reports the last laid-out size at this point, so onLayout sets the same
		// centre again with the current size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		point.x = getWidth() / 2;
		point.y = getHeight() / 2;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		point.x = getWidth() / 2;
		point.y = getHeight() / 2;
	}
	
	protected void onDraw(Canvas canvas) {
		// rectF is the background area; rectF2 is one stroke width larger on every side so the
		// border sits outside the image.
		RectF rectF  = new RectF(canvasX, canvasY, canvasW + canvasX, canvasH + canvasY);
		RectF rectF2 = new RectF(canvasX - STROKE_WIDTH, canvasY - STROKE_WIDTH, (canvasW + canvasX) + STROKE_WIDTH, (canvasH + canvasY) + STROKE_WIDTH);
		
		super.onDraw(canvas);
		// Only the background is drawn under the zoom and pan transform; restore returns to the
		// untransformed canvas because items apply scale and pivot themselves in draw.
		canvas.save();
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			canvas.scale(scale, scale, getWidth()/2, getHeight()/2);
			canvas.translate(translateX, translateY);
    		canvas.drawBitmap(backgroundBitmap, null, rectF, null);
    		canvas.drawRect(rectF2, paint);
		}
		canvas.restore();
		
		if ( viewContainerList == null ) { 
			return;
		}
		
		ItemModel   itemModelByTool = null;
		ToolInfoModel toolInfoModel = null;
		// Items draw in list order, so later entries appear on top; if several are in edit mode,
		// the last one gets the overlay.
		for (int k=0; k < viewContainerList.size(); k++ ) {			
			if ( viewContainerList.get(k) == null ) { 
				continue; 
			}
            if ( viewContainerList.get(k).getItemModel().isEdit() ) {
            	itemModelByTool = viewContainerList.get(k).getItemModel();
            	toolInfoModel   = viewContainerList.get(k).getToolInfoModel();
            }
            ItemModel itemModel = viewContainerList.get(k).getItemModel();
			viewContainerList.get(k).getiContent().draw(canvas, getWidth(), getHeight(), scale, point.x, point.y, itemModel);
		}
		// The overlay is drawn after every item so its buttons are never covered.
		if ( itemModelByTool != null && toolInfoModel != null ) {
			toolDraw.drawTool(canvas, getWidth(), getHeight(), scale, point.x, point.y, itemModelByTool, toolInfoModel);
		}
	}
	
	public boolean onLongClick(View view) {
		// Marks the touched item for deletion only while the finger has stayed inside the 1-pixel
		// window; returning true consumes the long click.
		if ( isLongClick && viewContainer != null ) {
			viewContainer.getItemModel().setDelete(true);
			invalidate();
		}
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Pinch handling sees every event first, including ones later swallowed here.
		onMultiTouch(this, motionEvent);
		// While more than one finger counts as down, the event never reaches onTouch or the
		// long-click logic and any selection is dropped; isMultiTouch is cleared only on ACTION_UP
		// or ACTION_CANCEL.
		if ( isMultiTouch ) {
			viewContainer = null;
			setNormalMode();						
			return false;
		} else {
			switch ( motionEvent.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				// The pan anchor is seeded here because onTouch calls onTransrateTouch only from
				// its ACTION_MOVE branch, so that method's own ACTION_DOWN case does not run
				// there.
				translateMoveX = motionEvent.getX();
				translateMoveY = motionEvent.getY();
				break;
			}
		}
		return super.dispatchTouchEvent(motionEvent);
	}
	
	/**
	 * Cleared once a move leaves the 1-pixel window on both axes, which blocks onLongClick until
	 * ACTION_UP sets it back.
	 */
	boolean isLongClick = true;
	float lastX = 0f;
	float lastY = 0f;
	/**
	 * Set false after a tool button press so the rest of that gesture does not pan.
	 */
	boolean isTranslate = true;
	boolean isEditItem = false;
	/**
	 * Forces panning for the whole gesture when zoomed in and the touch missed every item in edit
	 * mode.
	 */
	boolean isViewContainerNull = false;
	float translateMoveX = 0f;
	float translateMoveY = 0f;
	/**
	 * Per-pointer coordinates indexed by pointer id, written in onMultiTouch.
	 */
	float [] multiX = new float[10];
	float [] multiY = new float[10];
	/**
	 * Finger distance at the previous zoom step; each pinch step compares against it and then
	 * replaces it.
	 */
	float firstDistance = 1.0f;
	/**
	 * Pivot passed to item drawing; reset to the view centre on measure and layout, and set to the
	 * finger midpoint when a second finger lands.
	 */
	PointF point = new PointF();
	boolean isMultiTouch = false;
	public boolean onTouch(View v, MotionEvent motionEvent){
		ViewContainer localViewContainer;
		switch ( motionEvent.getAction() & MotionEvent.ACTION_MASK ) {
		case MotionEvent.ACTION_DOWN:
			float x = motionEvent.getX();
			float y = motionEvent.getY();
			
			isEditItem = false;
			// 編集中のアイテムよりチェック開始
			for (int i = viewContainerList.size()-1; i >= 0; i--) {
				localViewContainer = viewContainerList.get(i).findItem(x, y, getWidth(), getHeight());
				if (localViewContainer != null) {
					if ( viewContainerList.get(i).getItemModel().isEdit() ) {
						viewContainer = localViewContainer;
						isEditItem = true;
						break;
					}
				}
			}
			// 拡大表示中で編集アイテムを選択していない場合は画面パンを行う
			if ( scale > 1.0f && !isEditItem ) {
				isViewContainerNull = true;
			}
			if (!isEditItem) {
				// 編集中のアイテムでない場合、編集中のアイテム外でチェック
				for (int i=viewContainerList.size()-1; i>=0; i--) {
					localViewContainer = viewContainerList.get(i).findItem(x, y, getWidth(), getHeight());
					if (localViewContainer != null) {
						viewContainer = localViewContainer;
						break;
					}
				}
			}
			
			// Searched from the bottom of the stack, unlike the hit tests above.
			for (int i=0; i<viewContainerList.size(); i++) {
				if ( viewContainerList.get(i).getItemModel().isEdit()) {
					viewEditContainer = viewContainerList.get(i);
					break;
				}
			}
			
			// Buttons of the edited item are tested first, in the order delete, front, back; the
			// first hit performs its action, marks its button pressed and ends this DOWN through
			// initTouchContainer.
			if ( viewEditContainer != null ) {
				// The delete area is sized from the resize bitmap; deleteItem returns true only
				// when deleteFindItem found this item.
				if ( deleteItem(viewEditContainer.deleteFindItem(motionEvent.getX(), motionEvent.getY(), toolDraw.getToolModel().getSizeBitmap().getWidth(), toolDraw.getToolModel().getSizeBitmap().getHeight(), getWidth(), getHeight())) ) {
					toolDraw.getToolModel().setDeleteBitmapPre(true);
					return initTouchContainer(motionEvent);
				}
				else if ( up(viewEditContainer.priorityUp(motionEvent.getX(), motionEvent.getY(), toolDraw.getToolModel().getUpBitmapX(), toolDraw.getToolModel().getUpBitmapY(), toolDraw.getToolModel().getUpBitmap().getWidth(), toolDraw.getToolModel().getUpBitmap().getHeight())) ) {
					toolDraw.getToolModel().setUpBitmapPre(true);
					return initTouchContainer(motionEvent);
				}
				else if ( down(viewEditContainer.priorityDown(motionEvent.getX(), motionEvent.getY(), toolDraw.getToolModel().getDownBitmapX(), toolDraw.getToolModel().getDownBitmapY(), toolDraw.getToolModel().getDownBitmap().getWidth(), toolDraw.getToolModel().getDownBitmap().getHeight())) ) {
					toolDraw.getToolModel().setDownBitmapPre(true);
					return initTouchContainer(motionEvent);
				}
				else {
					// No button was hit, so the rotate and resize handles are tested; a handle hit
					// makes the edited item the touched item even though the finger is outside its
					// body.
					rotateContainer = viewEditContainer.rotateFindItem(x, y, toolDraw.getToolModel().getRotateBitmap().getWidth(), toolDraw.getToolModel().getRotateBitmap().getHeight(), getWidth(), getHeight());
					sizeChangeContainer = viewEditContainer.sizeChangeFindItem(x, y, toolDraw.getToolModel().getSizeBitmap().getWidth(), toolDraw.getToolModel().getSizeBitmap().getHeight(), getWidth(), getHeight());
					if ( rotateContainer != null || sizeChangeContainer != null ) {
						viewContainer = viewEditContainer;
					}
					if ( rotateContainer == null && sizeChangeContainer == null ) {
						if ( rotateContainer == null && sizeChangeContainer == null ) {
							viewEditContainer = null;
						}
					}
				}
			}
			// The same button and handle checks run on the hit item, so an item not yet in edit
			// mode also responds to its own buttons.
			if ( viewContainer != null ) {
				if ( deleteItem(viewContainer.deleteFindItem(motionEvent.getX(), motionEvent.getY(), toolDraw.getToolModel().getSizeBitmap().getWidth(), toolDraw.getToolModel().getSizeBitmap().getHeight(), getWidth(), getHeight())) ) {
					toolDraw.getToolModel().setDeleteBitmapPre(true);
					return initTouchContainer(motionEvent);
				}
				else if ( up(viewContainer.priorityUp(motionEvent.getX(), motionEvent.getY(), toolDraw.getToolModel().getUpBitmapX(), toolDraw.getToolModel().getUpBitmapY(), toolDraw.getToolModel().getUpBitmap().getWidth(), toolDraw.getToolModel().getUpBitmap().getHeight())) ) {
					toolDraw.getToolModel().setUpBitmapPre(true);
					return initTouchContainer(motionEvent);
				}
				else if ( down(viewContainer.priorityDown(motionEvent.getX(), motionEvent.getY(), toolDraw.getToolModel().getDownBitmapX(), toolDraw.getToolModel().getDownBitmapY(), toolDraw.getToolModel().getDownBitmap().getWidth(), toolDraw.getToolModel().getDownBitmap().getHeight())) ) {
					toolDraw.getToolModel().setDownBitmapPre(true);
					return initTouchContainer(motionEvent);
				}
				else {
					rotateContainer = viewContainer.rotateFindItem(x, y, toolDraw.getToolModel().getRotateBitmap().getWidth(), toolDraw.getToolModel().getRotateBitmap().getHeight(), getWidth(), getHeight());
					sizeChangeContainer = viewContainer.sizeChangeFindItem(x, y, toolDraw.getToolModel().getSizeBitmap().getWidth(), toolDraw.getToolModel().getSizeBitmap().getHeight(), getWidth(), getHeight());
				}
			}
			// All items leave edit and delete mode, then only the touched item is put back into
			// edit mode, so at most one item is edited after a DOWN.
			setNormalMode();
			if (viewContainer != null) {
	        	lastX = motionEvent.getX();
	        	lastY = motionEvent.getY();
	        	viewContainer.getItemModel().setEdit(true);
	        }
			break;
			
		case MotionEvent.ACTION_MOVE:
			// 移動した場合はロングクリックを無効にする
			float diff = 1f;
    		// The long click is cancelled only when the pointer has moved at least 1 pixel on both
    		// X and Y since the last recorded point.
    		if ( !(lastX > motionEvent.getX()-diff && lastX < motionEvent.getX()+diff) && !(lastY > motionEvent.getY()-diff && lastY < motionEvent.getY()+diff) ) {
    			isLongClick = false;
    		}
    		// This reads as (no item and panning allowed) or forced pan, because && binds tighter
    		// than ||.
    		if ( viewContainer == null && isTranslate || isViewContainerNull ) {
    			onTransrateTouch(this, motionEvent);
    			return true;
    		}
    		
    		// Any drag below changes an item, so the canvas counts as unsaved.
    		isSave = false;
    		
    		// Resize takes priority over rotate, and both over moving; these two return early
    		// without touching lastX and lastY because the item models keep their own reference
    		// values, reset on ACTION_UP.
    		if ( sizeChangeContainer != null ) {
    			// 矢印ドラッグ
    			toolDraw.getToolModel().setSizeBitmapPre(true);
    			sizeChangeContainer.sizeChangeItem(motionEvent.getX(), motionEvent.getY(), getWidth(), getHeight(), toolDraw.getToolModel());
    			invalidate();
    			return true;
    		} else if ( rotateContainer != null ) {
    			// 回転ドラッグ
    			toolDraw.getToolModel().setRotateBitmapPre(true);
    			rotateContainer.rotateItem(motionEvent.getX(), motionEvent.getY(), getWidth(), getHeight());
    			invalidate();
    			return true;
    		} else if (viewContainer != null) {
				// moveItem gets the current and previous point; lastX and lastY are then advanced
				// so each MOVE applies only its own delta.
				viewContainer.moveItem(motionEvent.getX(), motionEvent.getY(), lastX, lastY);
    		}
			lastX = motionEvent.getX();
			lastY = motionEvent.getY();
			invalidate();
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Every gesture ends here, so the flags go back to their defaults and the button
			// enable states are recomputed for the current order.
			isLongClick = true;
			isViewContainerNull = false;
			isTranslate = true;
			toolDraw.initBitmapPre();
			checkBtnDisable();
			viewContainer = null;
			viewEditContainer = null;
			
			// ダブルクリック
			if (rotateContainer != null && doubleClickTime == 0) {
				doubleClickTime = System.currentTimeMillis();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleClickTime = 0;
					}
				}, 250);
			} else if (rotateContainer != null&& doubleClickTime != 0) {
	  	  	    long time = System.currentTimeMillis();
	    		if (Math.abs(time-doubleClickTime) < 200) {
	    			rotateContainer.getItemModel().setDegrees(0);
	  	  	    }
	    		doubleClickTime = 0;
			}
			
			// Per-drag reference values are reset so the next rotate or resize starts fresh; a
			// StarDraw item also has its pivot set back to PIVOT_VALUE.
			if ( rotateContainer != null ) {
				 rotateContainer.getItemModel().setBeforeAngle(0);
				 rotateContainer = null;
			}
			if ( sizeChangeContainer != null ) {
				 sizeChangeContainer.getItemModel().setLastPointX(0);
				 sizeChangeContainer.getItemModel().setLastPointY(0);
				 if ( sizeChangeContainer.getiContent() instanceof StarDraw ) {
					 sizeChangeContainer.getItemModel().setPivotX(ItemModel.PIVOT_VALUE);
					 sizeChangeContainer.getItemModel().setPivotY(ItemModel.PIVOT_VALUE);
				 }
				 sizeChangeContainer = null;
			}
			for (int i = 0; i < viewContainerList.size(); i++) {
				viewContainerList.get(i).getItemModel().setRotate(false);
            }
			invalidate();
			break;
		}
		// Returning false lets the view's onTouchEvent run, which is what raises the long click.
		return false;
	}
	
	private boolean onTransrateTouch(View v, MotionEvent motionEvent) {
		// The action is not masked here, so pointer-indexed actions match no case.
		switch ( motionEvent.getAction() ) {
		case MotionEvent.ACTION_DOWN:
			translateMoveX = motionEvent.getX();
			translateMoveY = motionEvent.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a 40-pixel finger move at scale 2 shifts translateX by 20, because onDraw
			// applies the translation after scaling.
			float moveX = motionEvent.getX() - translateMoveX;
			float moveY = motionEvent.getY() - translateMoveY;
			
			moveX = moveX / scale;
			moveY = moveY / scale;
			
			translateX = (translateX + moveX);
			translateY = (translateY + moveY);
			
			translateMoveX = motionEvent.getX();
	        translateMoveY = motionEvent.getY();
			
	        float stopX = 0;
	        float stopY = 0;
	        
	        // The pan limit is half the overflow of the zoomed view, in the unscaled units the
	        // translation is drawn in. For example, width 1000 at scale 2 gives stopX =
	        // (2000-1000)/2/2 = 250, so translateX stays within ±250. At scale 1 the limit is 0, so
	        // the view cannot move.
	        if ( scale != 1.0f ) {
	        	stopX = (getWidth()*scale-getWidth()) / 2 / scale;
	        	stopY = (getHeight()*scale-getHeight()) / 2 / scale;
	        }

	        if (translateX > stopX) {	 
	            translateX = stopX;	 
	        } else if (translateX < -stopX) {	 
	            translateX = -stopX;	 
	        }
	        
	        if (translateY > stopY) {	 
	            translateY = stopY;	 
	        } else if (translateY < -stopY) {	 
	            translateY = -stopY;	 
	        }
	        
	        // Items receive the clamped offsets so they draw with the same pan as the background.
	        for ( int i=0; i<getViewContainerList().size(); i++ ) {
	        	getViewContainerList().get(i).getItemModel().setTranslateX(translateX);
	        	getViewContainerList().get(i).getItemModel().setTranslateY(translateY);
	        }
			invalidate();
			break;
		}
		return true;
	}
	
	float lastDistance;
	private boolean onMultiTouch(View v, MotionEvent motionEvent) {
		 // Only the pointer that caused a DOWN or UP is read from the action bits; for MOVE this
		 // index is 0.
		 int actionCode = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		 int actionPointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		 
		 int pointerId= motionEvent.getPointerId(actionPointerIndex);
		 
		 // ret is never set to false, so this method returns true for every event;
		 // dispatchTouchEvent uses isMultiTouch instead.
		 boolean ret = true;
		 
		 switch (actionCode) { 
		 case MotionEvent.ACTION_DOWN:
		 case MotionEvent.ACTION_POINTER_DOWN:
			 multiX[pointerId] = (int)motionEvent.getX(actionPointerIndex);
			 multiY[pointerId] = (int)motionEvent.getY(actionPointerIndex);
			 // When a second finger lands, any drag in progress is dropped and the start distance
			 // and midpoint are recorded for zooming.
			 if ( motionEvent.getPointerCount() > 1 ) {
				 ret = true;
				 isMultiTouch = ret;
				 viewContainer = null;
				 rotateContainer = null;
				 sizeChangeContainer = null;
				 invalidate();
				 firstDistance = spacing(motionEvent);
				 midPoint(point, motionEvent);
		     }
			 break;
			 
		 case MotionEvent.ACTION_MOVE:
			 multiX[pointerId] = (int)motionEvent.getX(actionPointerIndex);
			 multiY[pointerId] = (int)motionEvent.getY(actionPointerIndex);
			 if ( motionEvent.getPointerCount() > 1 ) {
				 ret = true;
				 
				 float th;
				 lastDistance = spacing(motionEvent);
				 // Scale changes by twice the relative spread since the last step: 100 to 120
				 // pixels gives th 0.2 and adds 0.4. When th exceeds 1 only its fraction is kept,
				 // so 100 to 300 gives th 0.
				 if ( lastDistance > firstDistance ) {
					 th = (lastDistance / firstDistance) - 1.f;
						if ( th > 1 ) {
							int count = (int)th;
							th = th - count;
						}
						scale = scale + (th * 2); //0~1.0 * (3.f - 1.f)
						firstDistance = lastDistance;
				 } else if ( firstDistance > lastDistance ) {
				 	th = lastDistance / firstDistance;
					if ( th > 1 ) {
						int count = (int)th;
						th = th - count;
					}
				    th = 1.f - th;
					scale = scale - (th * 2); //0~1.0 * (3.f - 1.f)
					th = -th;
					firstDistance = lastDistance;
				 }
				 // The clamp keeps the view from zooming out below its fitted size or past three
				 // times.
				 if (scale < 1.0f) {
					 scale = 1.0f;
				 } else if (scale > LIMITE_SCALE) {
					 scale = LIMITE_SCALE;
				 }
				 // Items draw with their own copy of the scale, so it is pushed to every model
				 // after each step.
				 for ( int i=0; i<viewContainerList.size(); i++ ) {
					 viewContainerList.get(i).getItemModel().setScale(scale);
				 }
				 float stopX = 0;
				 float stopY = 0;
				 
				 // The pan is re-clamped because zooming out shrinks the allowed range. For
				 // example, translateX 250 at scale 2 becomes 166.7 once scale drops to 1.5 on
				 // width 1000.
				 if ( scale != 1.0f ) {
					 stopX = (getWidth()*scale-getWidth()) / 2 / scale;
					 stopY = (getHeight()*scale-getHeight()) / 2 / scale;
				 }

				 if (translateX > stopX) {	 
					 translateX = stopX;	 
				 } else if (translateX < -stopX) {	 
					 translateX = -stopX;	 
				 }
			        
				 if (translateY > stopY) {	 
					 translateY = stopY;	 
				 } else if (translateY < -stopY) {	 
					 translateY = -stopY;	 
				 }
				 for ( int i=0; i<viewContainerList.size(); i++ ) {
					 viewContainerList.get(i).getItemModel().setTranslateX(translateX);
					 viewContainerList.get(i).getItemModel().setTranslateY(translateY);
				 }
				 invalidate();
			}
			 break;
			 
		 case MotionEvent.ACTION_UP:
		 case MotionEvent.ACTION_CANCEL:
			 // Multi-touch mode ends only when the last finger lifts, so lifting one of two
			 // fingers does not return to single-touch editing.
			 isMultiTouch = false;
			 break;
		 case MotionEvent.ACTION_POINTER_UP:
			 if ( motionEvent.getPointerCount() > 1 ) {
				 ret = true;
				 invalidate();
			 }
			 break;
		 }
		 return ret;
	}
	
	private void checkBtnDisable() {
		// Every item's front and back buttons are enabled, then the bottom item's back button and
		// the top item's front button are disabled; with one item, both of its buttons end up
		// disabled.
		if ( viewContainerList != null && viewContainerList.size() > 0 ) {
			for ( int i=0; i<viewContainerList.size(); i++ ) {
				viewContainerList.get(i).getItemModel().setDownBitmapDisable(false);
				viewContainerList.get(i).getItemModel().setUpBitmapDisable(false);
			}
			viewContainerList.get(0).getItemModel().setDownBitmapDisable(true);
			viewContainerList.get(viewContainerList.size() - 1).getItemModel().setUpBitmapDisable(true);
		}
	}
	
	/**
	 * アイテム追加
	 * @param viewContainer
	 */
	public void addItem(ViewContainer viewContainer) {
		if ( viewContainerList != null ) {
			// At 30 items nothing is added and only a toast is shown.
			final int LIMIT_MAX_ITEMS = 30; // アイテムの最大追加数
			if ( viewContainerList.size() < LIMIT_MAX_ITEMS ) {
				ViewContainer deleteDraw = null;
				isSave = false;
				
				// Each existing item leaves edit mode until the first StarDraw is found; that item
				// is taken out so it can be put back above the new one.
				for (int i=0; i<viewContainerList.size(); i++) {
					viewContainerList.get(i).getItemModel().setEdit(false);
					viewContainerList.get(i).getItemModel().setDelete(false);
					if ( viewContainerList.get(i).getiContent() instanceof StarDraw ) {
						deleteDraw =  viewContainerList.remove(i);
						break;
					}
				}
				
				viewContainer.getItemModel().setEdit(true);
				viewContainerList.add(viewContainer);
				
				// Example: with [A, Star, B], adding C gives [A, B, C, Star]; adding another
				// StarDraw instead replaces the old one and recycles its bitmaps.
				if ( deleteDraw != null && viewContainer.getiContent() instanceof StarDraw  ) {
					deleteDraw.getiContent().bitmapRecycle();
				} else if ( deleteDraw != null ) {
					viewContainerList.add(deleteDraw);
				}
				
				checkBtnDisable();
				invalidate();
			} else {
				Toast.makeText(getContext(), getContext().getString(R.string.edit_49, LIMIT_MAX_ITEMS), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * アイテム削除
	 * @param viewContainer
	 */
	public boolean deleteItem(ViewContainer viewContainer) {
		boolean ret = false;
		// null means the caller's hit test found nothing, so the list is left unchanged and false
		// is returned.
		if (viewContainer != null) {
			isSave = false;
			viewContainerList.remove(viewContainer);
		    // The removed item's bitmaps are recycled, so the container must not be drawn or added
		    // again.
		    viewContainer.getiContent().bitmapRecycle();
		    ret = true;
		}
		return ret;
	}
	
	/**
	 * アイテム前面に移動
	 * @param viewContainer
	 */
	public boolean up(ViewContainer viewContainer) {
		 // Moves the item one place toward the top; example: [A, B, Star] with A moved up becomes
		 // [B, A, Star].
		 if (viewContainer != null) {
			 int position = 0;
			 for (int i=0; i < viewContainerList.size(); i++) {
				 if ( viewContainerList.get(i).equals(viewContainer) ) {
					 position = i;
					 break;
				 }
			 }
			 viewContainerList.remove(viewContainer);
			 position += 1;
			 if ( position > viewContainerList.size() ) {
				 position = viewContainerList.size();
			 }
			 // An item is never moved above a StarDraw: with [A, B, Star], moving B up puts it
			 // back at index 1.
			 if ( viewContainerList.size() > 0 && viewContainerList.get(position - 1).getiContent() instanceof StarDraw ) {
				 position -= 1;
			 }
			 viewContainerList.add(position, viewContainer);
		     return true;
		 }
		 return false;
	}
	
	/**
	 * アイテム背面に移動
	 * @param viewContainer
	 */
	public boolean down(ViewContainer viewContainer) {
		// Moves the item one place toward the bottom, stopping at index 0; example: [A, B, C] with
		// C moved down becomes [A, C, B].
		if (viewContainer != null) {
			int position = 0;
			for (int i=0; i < viewContainerList.size(); i++) {
				if ( viewContainerList.get(i).equals(viewContainer) ) {
					position = i;
					break;
				}
			}
			viewContainerList.remove(viewContainer);
			position -= 1;
			if ( position < 0 ) {
				position = 0;
			}			
			viewContainerList.add(position, viewContainer);
			return true;
		}
		return false;
	}
	
	/**
	 * 全アイテムの編集・削除状態を解除
	 */
	public void setNormalMode() {
	    // Does not change selection fields such as viewContainer; it only clears each model's edit
	    // and delete flags.
	    for (int i = 0; i < viewContainerList.size(); i++) {
	    	viewContainerList.get(i).getItemModel().setEdit(false);
	        viewContainerList.get(i).getItemModel().setDelete(false);     
	    }
	    
	    invalidate();
	}

	/**
	 * Scale and canvas origin saved by setCanvasOriginalLayoutParam so setCanvasResizeLayoutParam
	 * can undo it.
	 */
	private float layoutScale = 1.0f;
	float canvasTempX = 0;
	float canvasTempY = 0;
	/**
	 * キャンバスとアイテムを元画像サイズに合わせ、アイテム座標をキャンバス原点基準に変換
	 */
	public void setCanvasOriginalLayoutParam( int originalWidth, int originalHeight ) {
		// Ratio of the original image width to the displayed canvas width; example: 2000 over 500
		// gives 4. A canvasW of 0 makes it Infinity, so canvasW must be set first.
		final float scale = originalWidth/getCanvasW();
		layoutScale = scale;
		FrameLayout.LayoutParams params =
			(FrameLayout.LayoutParams) getLayoutParams();
		// The view grows by the same ratio, so the background rectangle, which moves to the
		// origin, takes the original image size.
		params.width  = (int)(getWidth() * scale);
		params.height = (int)(getHeight() * scale);
		
		canvasTempX = canvasX;
		canvasTempY = canvasY;
		
		for (int i=0; i < getViewContainerList().size(); i++) {
			ViewContainer viewContainer = getViewContainerList().get(i);
			viewContainer.getItemModel().setImageMakeScale(scale);
			// image位置修正
			viewContainer.getItemModel().setX(viewContainer.getItemModel().getX() - canvasX);
			viewContainer.getItemModel().setY(viewContainer.getItemModel().getY() - canvasY);
	        // image大きさ変動
			viewContainer.getItemModel().setX(viewContainer.getItemModel().getX() * scale);
			viewContainer.getItemModel().setY(viewContainer.getItemModel().getY() * scale);
			viewContainer.getItemModel().setW(viewContainer.getItemModel().getW() * scale);
			viewContainer.getItemModel().setH(viewContainer.getItemModel().getH() * scale);
		}
		canvasW *= scale;
		canvasH *= scale;
		
		canvasX = 0;
		canvasY = 0;
		
        setLayoutParams(params);
        invalidate();
	}
	
	/**
	 * キャンバスとアイテムを表示サイズ・表示位置に戻す
	 */
	public void setCanvasResizeLayoutParam( int originalWidth, int originalHeight ) {
		// Uses the saved ratio, so this must follow setCanvasOriginalLayoutParam with no other
		// layout change in between.
		final float scale = layoutScale;
		FrameLayout.LayoutParams params =
			(FrameLayout.LayoutParams) getLayoutParams();
		params.width  = (int)(getWidth() / scale);
		params.height = (int)(getHeight() / scale);
		
		// The view returns to filling its parent.
		params.width  = FrameLayout.LayoutParams.FILL_PARENT;
		params.height = FrameLayout.LayoutParams.FILL_PARENT;
		
		canvasX = canvasTempX;
		canvasY = canvasTempY;
		canvasW /= scale;
		canvasH /= scale;
		
		for (int i=0; i < getViewContainerList().size(); i++) {
			ViewContainer viewContainer = getViewContainerList().get(i);
			viewContainer.getItemModel().setImageMakeScale(1);
	        // image大きさ変動
			viewContainer.getItemModel().setX(viewContainer.getItemModel().getX() / scale);
			viewContainer.getItemModel().setY(viewContainer.getItemModel().getY() / scale);
			viewContainer.getItemModel().setW(viewContainer.getItemModel().getW() / scale);
			viewContainer.getItemModel().setH(viewContainer.getItemModel().getH() / scale);
			// image位置修正＋
			viewContainer.getItemModel().setX(viewContainer.getItemModel().getX() + canvasX);
			viewContainer.getItemModel().setY(viewContainer.getItemModel().getY() + canvasY);
		}
			
        setLayoutParams(params);
        invalidate();
	}
	
	public void makeJSonData(String dir, String title, int width, int height, float scale, String contentsId, int portCanvasX, int portCanvasY, EditorHandler handler){
		// The listener is notified before the message is sent, and this method itself writes
		// nothing; the save work is left to the handler on JSON_DATA_SAVE.
		handler.getOnSaveListener().onSaveStart();
		Message msg = Message.obtain();
		EditorLoadModel model = new EditorLoadModel();
		// The model is given the live list and background bitmap, so both must stay unrecycled
		// until the handler has used them.
		model.setViewContainerList(viewContainerList);
		model.setBitmap(backgroundBitmap);
		model.setBitmapRes(getBackgroundRes());
		model.setDir(dir);
		model.setTitle(title);
		model.setViewScale(scale);
		model.setOriginalW(width);
		model.setOriginalH(height);
		model.setCanvasX(canvasX);
		model.setCanvasY(canvasY);
		model.setPortCanvasX(portCanvasX);
		model.setPortCanvasY(portCanvasY);
		model.setContentsId(contentsId);
		msg.obj = model;
		msg.what = EditorHandler.JSON_DATA_SAVE;
		handler.sendMessage(msg);
	}
	
	public void loadImageDataFile(String dir, String title, EditorHandler handler) {
		handler.getOnLoadListener().onLoadStart();
		// All current items and the background are released and the list cleared before the load
		// is requested.
		recycle();
		// recycle also freed the tool bitmaps, and onTouch reads their sizes on every DOWN, so the
		// default ones are decoded again here.
		toolDraw.decodeDefaltBitmap(getContext());
		Message msg = Message.obtain();
		EditorLoadModel model = new EditorLoadModel();
		model.setDir(dir);
		model.setTitle(title);
		msg.obj = model;
		msg.what = EditorHandler.JSON_DATA_LOAD;
		handler.sendMessage(msg);
	}
	
	/**
	 * Distance between pointers 0 and 1; callers only use it when at least two pointers are down.
	 * Example: deltas 3 and 4 give 5.
	 */
	private float spacing(MotionEvent motionEvent) {
		float x = motionEvent.getX(0) - motionEvent.getX(1);
    	float y = motionEvent.getY(0) - motionEvent.getY(1);
    	return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Writes the midpoint of pointers 0 and 1 into the given point, which onDraw passes to items
	 * as their zoom pivot.
	 */
	private void midPoint(PointF point, MotionEvent motionEvent) {
		float x = motionEvent.getX(0) + motionEvent.getX(1);
		float y = motionEvent.getY(0) + motionEvent.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * Ends the DOWN after a button press: it clears the selection and stops this gesture from
	 * panning. Returning false still lets onTouchEvent run.
	 */
	private boolean initTouchContainer(MotionEvent motionEvent) {
		invalidate();
		lastX = motionEvent.getX();
    	lastY = motionEvent.getY();
    	viewContainer = null;
    	viewEditContainer = null;
    	isTranslate = false;
    	return false;
	}
	
	/**
	 * 描画データをすべて解放
	 */
	public void recycle() {
		// Every item's bitmaps, the tool bitmaps and the background are recycled, and the list is
		// emptied.
		if ( viewContainerList != null ) {
			for (int i=0; i<viewContainerList.size(); i++) {
				viewContainerList.get(i).getiContent().bitmapRecycle(); 
			}
		}
		viewContainerList.clear();
		toolDraw.bitmapRecycle();
		// The field still refers to the recycled background; onDraw checks isRecycled, so nothing
		// is drawn until a new one is set.
		bitmapRecycle(backgroundBitmap);
	}
	
	/**
	 * 指定のビットマップを解放
	 */
	public void bitmapRecycle(Bitmap bitmap) {
		// A null bitmap is ignored.
		if (bitmap != null) {
			bitmap.recycle();			
		}
	}
	
	public int getBackgroundRes() {
		return backgroundRes;
	}
	
	public void setBackgroundRes(String backgroundPath) {
		isSave = false;

		bitmapRecycle(backgroundBitmap);
		backgroundBitmap = null;
		
		// A path found in the wallpaper map is decoded from its resource; any other path is
		// decoded as a file. The previous background is recycled first in both cases.
		if(ContentsManager.getInstance().wallpaperImageRes.get(backgroundPath) != null) {
			backgroundBitmap = BitmapUtil.getBitmapByResource(getResources(), ContentsManager.getInstance().wallpaperImageRes.get(backgroundPath), 1);
		} else {
			backgroundBitmap = BitmapUtil.getBitmapByFile(backgroundPath, 1);
		}
		
		invalidate();
	}
	
	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}
	
	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		// The old bitmap is recycled before the new one is stored, so passing the bitmap already
		// held would recycle it. No redraw is requested here.
		bitmapRecycle(this.backgroundBitmap);
		this.backgroundBitmap = backgroundBitmap;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public ArrayList<ViewContainer> getViewContainerList() {
		return viewContainerList;
	}

	public void setViewContainerList(ArrayList<ViewContainer> viewContainerList) {
		// The list is taken as the reference, so later edits here change the caller's list and the
		// reverse.
		this.viewContainerList = viewContainerList;
	}

	public float getCanvasX() {
		return canvasX;
	}

	public void setCanvasX(float canvasX) {
		this.canvasX = canvasX;
	}

	public float getCanvasY() {
		return canvasY;
	}

	public void setCanvasY(float canvasY) {
		this.canvasY = canvasY;
	}

	public float getCanvasW() {
		return canvasW;
	}

	public void setCanvasW(float canvasW) {
		this.canvasW = canvasW;
	}

	public float getCanvasH() {
		return canvasH;
	}

	public void setCanvasH(float canvasH) {
		this.canvasH = canvasH;
	}

	/**
	 * This overload takes an int height and stores it as a float, the same as the float version.
	 */
	public void setCanvasH(int canvasH) {
		this.canvasH = canvasH;
	} 
}
