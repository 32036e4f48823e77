/*
 * Shows the saved box edits in a grid built from the files in the editor's JSON directory, and
 * offers edit, save, share and delete for each one. Edit starts the editor with the entry's
 * directory and name. Save and share both go through onLoad, which queues a load on an
 * EditorHandler. On success it redraws the background and every item onto a bitmap at the original
 * size, then writes it out. Delete removes the matching JSON, thumbnail and image files.
 * setAdapter rebuilds boxList on create, on resume and after a delete, and the temp directory used
 * for sharing is emptied on destroy.
 */
package com.velsanex.starphotoeditor.box.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.velsanex.starphotoeditor.R;
import com.velsanex.starphotoeditor.box.activity.BoxActivity;
import com.velsanex.starphotoeditor.box.adapter.BoxAdapter;
import com.velsanex.starphotoeditor.box.model.BoxModel;
import com.velsanex.starphotoeditor.common.Constants;
import com.velsanex.starphotoeditor.common.fragment.BaseFragment;
import com.velsanex.starphotoeditor.common.log.Logger;
import com.velsanex.starphotoeditor.common.util.ShareViaUtil;
import com.velsanex.starphotoeditor.editor.activity.EditorActivity;
import com.velsanex.starphotoeditor.editor.handler.EditorHandler;
import com.velsanex.starphotoeditor.editor.helper.EditorHelper;
import com.velsanex.starphotoeditor.editor.interfaces.OnLoadListener;
import com.velsanex.starphotoeditor.editor.model.EditorLoadModel;
import com.velsanex.starphotoeditor.editor.model.ItemModel;
import com.velsanex.starphotoeditor.editor.view.CanvasView;
import com.velsanex.starphotoeditor.editor.view.ViewContainer;

import java.io.File;
import java.util.ArrayList;

public class BoxEditFragment extends BaseFragment {

	/**
	 * setAdapter clears and refills this same instance rather than replacing it, since the adapter
	 * was built from it.
	 */
	private ArrayList<BoxModel>	boxList		= new ArrayList<BoxModel>();
	private BoxAdapter			adapter		= null;
	private GridView			gridView	= null;
	private TextView			emptyText	= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View containerView = inflater.inflate(R.layout.edit_box_fragment, container, false);

		adapter = new BoxAdapter(getActivity(), boxList);
		gridView = (GridView) containerView.findViewById(R.id.edit_box_fragment_grid);
		emptyText = (TextView) containerView.findViewById(R.id.edit_box_fragment_empty);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The click handler matches entries back by their text, so this order only sets
				// how the menu is displayed.
				final String[] items = new String[] {
				getString(R.string.edit_34),
						getString(R.string.edit_28),
						getString(R.string.edit_29),
						getString(R.string.edit_33), };
				// Only the part of the stored name before the separator becomes the title; a name
				// without the separator leaves the whole name in title[0].
				String[] title = boxList.get(position).getFileName().split("&%%S");

				new AlertDialog.Builder(getActivity()).setTitle(title[0]).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Edit opens the editor directly; save and share both compose the image
						// through onLoad and differ only in the LoadType they pass.
						if (items[which].equals(getString(R.string.edit_34))) {
							editItem(boxList.get(position).getFileDir(), boxList.get(position).getFileName());
						} else if (items[which].equals(getString(R.string.edit_28))) {
							onLoad(boxList.get(position).getFileDir(), boxList.get(position).getFileName(), BoxActivity.LoadType.PHOTO_SAVE);
						} else if (items[which].equals(getString(R.string.edit_29))) {
							onLoad(boxList.get(position).getFileDir(), boxList.get(position).getFileName(), BoxActivity.LoadType.PHOTO_SHARE);
						} else if (items[which].equals(getString(R.string.edit_33))) {
							deleteItem(boxList.get(position).getFileName());
						}
					}
				}).show();
			}
		});

		setAdapter();
		return containerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setAdapter();
	}

	/**
	 * 삭제
	 *
	 * @param fileName
	 */
	private void deleteItem(String fileName) {
		// One file name is shared by the JSON, thumbnail and image directories, so all three
		// copies are removed and missing ones are skipped; the grid is then rebuilt from the JSON
		// directory.
		File json = new File(CanvasView.IMAGE_JSON_DIR + fileName);
		if (json.exists()) {
			json.delete();
		}
		File thumb = new File(CanvasView.IMAGE_THUMB_DIR + fileName);
		if (thumb.exists()) {
			thumb.delete();
		}
		File image = new File(CanvasView.IMAGE_IMAGE_DIR + fileName);
		if (image.exists()) {
			image.delete();
		}
		setAdapter();
	}

	private void editItem(String fileDir, String fileName) {
		// Passes the entry's directory and name with isEditorLoad set, so the editor receives what
		// it needs to reopen this entry.
		Intent intent = new Intent(getActivity(), EditorActivity.class);
		intent.putExtra("isEditorLoad", true);
		intent.putExtra("FileDir", fileDir);
		intent.putExtra("FileName", fileName);
		startActivity(intent);
	}

	/**
	 * 불러오기
	 *
	 * @param fileDir
	 * @param fileName
	 */
	public void onLoad(final String fileDir, final String fileName, final BoxActivity.LoadType loadType) {
		// Created here but shown only from onLoadStart; both the success and failure callbacks
		// dismiss it, and its context is reused to build the share file name.
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());

		final EditorHandler handler = new EditorHandler(new OnLoadListener() {
			@Override
			public void onLoadSuccess(EditorLoadModel model) {
				float canvasX = model.getCanvasX();
				float canvasY = model.getCanvasY();
				// Output is sized to the original image, not the on-screen view; RGB_565 has no
				// alpha channel, so the result is opaque.
				Bitmap bitmapTemp = Bitmap.createBitmap(model.getOriginalW(), model.getOriginalH(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmapTemp);
				RectF rectf = new RectF(0, 0, model.getOriginalW(), model.getOriginalH());
				// The background is stretched over the full rect only if it exists and is not
				// recycled; otherwise items are drawn over an empty bitmap.
				if (model.getBitmap() != null && !model.getBitmap().isRecycled()) {
					canvas.drawBitmap(model.getBitmap(), null, rectf, null);
				}

				// Items were placed in view space and scale converts them back. Example: viewScale
				// 0.5 gives scale 2, so an item at x 150 with canvasX 50 ends at (150 - 50) * 2 =
				// 200 original pixels.
				float scale = (1f / model.getViewScale());

				for (int i = 0; i < model.getViewContainerList().size(); i++) {
					ViewContainer viewContainer = model.getViewContainerList().get(i);
					// The canvas offset is removed before scaling so coordinates become relative
					// to the image corner; reversing the order would scale the offset too.
					viewContainer.getItemModel().setX(viewContainer.getItemModel().getX() - canvasX);
					viewContainer.getItemModel().setY(viewContainer.getItemModel().getY() - canvasY);

					viewContainer.getItemModel().setX((viewContainer.getItemModel().getX()) * scale);
					viewContainer.getItemModel().setY((viewContainer.getItemModel().getY()) * scale);
					viewContainer.getItemModel().setW((viewContainer.getItemModel().getW()) * scale);
					viewContainer.getItemModel().setH((viewContainer.getItemModel().getH()) * scale);

					ItemModel itemModel = model.getViewContainerList().get(i).getItemModel();
					// The item model was changed in place above, so it keeps the converted values
					// after drawing.
					model.getViewContainerList().get(i).getiContent().draw(canvas, model.getOriginalW(), model.getOriginalH(), model.getViewScale(), 0, 0, itemModel);
				}

				switch (loadType) {
				case PHOTO_SAVE:
					// Save
					// save to sd card
					String dir = Constants.PHOTO_EDIT_SD_ROOT_DIR;
					// The millisecond timestamp gives each save its own PNG name under the SD root
					// directory.
					String file = "img_" + System.currentTimeMillis() + ".png";
					photoSave(bitmapTemp, dir, file);
					break;
				case PHOTO_SHARE:
					// Share
					// save to temp
					String tempFileName = progressDialog.getContext().getString(R.string.edit_59, DateFormat.format(progressDialog.getContext().getString(R.string.edit_60), System.currentTimeMillis()));
					share(bitmapTemp, Constants.SAVE_SAMM_DIR_TEMP, tempFileName);
					break;
				}

				// 메모리 해제
				for (int i = 0; i < model.getViewContainerList().size(); i++) {
					// Item bitmaps and the loaded background are released only after the composed
					// bitmap has been written, since the drawing above reads them.
					model.getViewContainerList().get(i).getiContent().bitmapRecycle();
				}
				model.getViewContainerList().clear();
				EditorHelper.bitmapRecycle(model.getBitmap());
				progressDialog.dismiss();
			}

			@Override
			public void onLoadStart() {
				// 불러오는 다이얼로그 생성
				progressDialog.setMessage(getString(R.string.edit_61));
				progressDialog.show();
			}

			@Override
			public void onLoadFail(Exception e) {
				// A failed load is only logged and the dialog closed; the user sees no message.
				Logger.e("", e);
				progressDialog.dismiss();
			}
		});

		// 작업 시작
		Message msg = Message.obtain();

		// The request carries only the directory and the file name, stored as the title;
		// everything else arrives in the model passed to onLoadSuccess.
		EditorLoadModel model = new EditorLoadModel();
		model.setDir(fileDir);
		model.setTitle(fileName);

		msg.obj = model;
		msg.what = EditorHandler.JSON_DATA_LOAD;

		// Handler.sendMessage queues the message instead of handling it at once, so the
		// onLoadStart call below shows the dialog before loading starts.
		handler.sendMessage(msg);

		handler.getOnLoadListener().onLoadStart();
	}

	private void setAdapter() {
		// Each file in the JSON directory becomes one entry, in the reverse of the order File.list
		// returns, with its thumbnail expected under the same name in the thumbnail directory.
		boxList.clear();
		File fileDir = new File(CanvasView.IMAGE_JSON_DIR);
		if (fileDir.exists()) {
			String[] fileList = fileDir.list();

			// 역순
			for (int i = fileList.length - 1; i >= 0; i--) {
				BoxModel model = new BoxModel();
				model.setFileName(fileList[i]);
				model.setFileDir(fileDir.getPath() + "/");
				model.setThumbPath(CanvasView.IMAGE_THUMB_DIR + fileList[i]);
				boxList.add(model);
			}

			// The empty-state text shows when the directory is missing or holds no files.
			if (fileList.length > 0) {
				emptyText.setVisibility(View.GONE);
			} else {
				emptyText.setVisibility(View.VISIBLE);
			}
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}

		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// share writes its images into the temp directory, so that directory is emptied when the
		// fragment is destroyed.
		deleteTempDir();
	}

	private void deleteTempDir() {
		File file = new File(Constants.SAVE_SAMM_DIR_TEMP);
		if (file.exists()) {
			String[] fileList = file.list();
			// Only direct entries are deleted; the directory itself stays.
			for (int i = 0; i < fileList.length; i++) {
				File deleteFile = new File(Constants.SAVE_SAMM_DIR_TEMP + fileList[i]);
				deleteFile.delete();
			}
		}
	}

	private void share(Bitmap bitmap, String dir, String file) {
		// The image is written before its Uri is built, so the share target gets a file that
		// already exists.
		EditorHelper.onMakeImageFile(dir, file, bitmap);

		ArrayList<Uri> uriList = new ArrayList<Uri>();
		File fileData = new File(dir + file);
		uriList.add(Uri.fromFile(fileData));
		// A box left while the edit loaded keeps the file but has no screen to share from.
		if (getActivity() == null) return;
		ShareViaUtil.shareViaImage(getActivity(), uriList, getString(R.string.edit_32), R.string.edit_29);
	}

	/**
	 * save to gallery
	 *
	 * @param dir
	 * @param file
	 * @param bitmap
	 * */
	private void photoSave(Bitmap bitmap, String dir, String file) {
		// The file is written whether or not the fragment is still attached; only the confirmation
		// dialog depends on that.
		EditorHelper.onMakeImageFile(dir, file, bitmap);

		// 저장 완료 다이얼로그 후 갤러리 갱신; a box left while the edit loaded shows no dialog.
		if (getActivity() != null) {
			new AlertDialog.Builder(getActivity()).setTitle(R.string.edit_28).setMessage(R.string.edit_31).setNeutralButton(R.string.edit_14, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}

		try {
			File scanFile = new File(dir, file);
			// Scanning the saved path lets the media store list the new PNG; the completion
			// callback does nothing, and any exception from resolving the path or scanning is
			// ignored.
			MediaScannerConnection.scanFile(getActivity(), new String[] { scanFile.getCanonicalPath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (Exception e) {
		}
	}
}
