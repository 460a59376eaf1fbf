/*
 * Packs all programs into a zip and offers it through the system share chooser. onCreate passes
 * MainActivity's getProgramList and getRegularlyList to saveProgramFile. Its writeXmlResult
 * callback posts share to the UI thread, which checks that the zip exists, sends it as a content
 * URI and finishes. ZipProvider serves that URI to the receiving app by opening the same zip file
 * read-only.
 */
package com.android.zh_android.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.android.zh_android.R;
import com.android.zh_android.utils.ProgramReadbackUtils;
import com.android.zh_android.utils.ReadbackListener;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 分享节目：把全部节目写成 ZHProgramXmlTemp/program.zip，再用系统的分享选择框发出去
 */
public class ShareActivity extends Activity {

	/**
	 * 节目包文件
	 */
	static File getZipFile() {
		// The directory string is joined directly to the file name, so xmlTempDir is expected to
		// end with a path separator.
		return new File(ProgramReadbackUtils.xmlTempDir + "program.zip");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		MainActivity main = MainActivity.getInstance();
		// 写入完成的回调在后台线程，回到主线程再打开分享框
		new ProgramReadbackUtils().saveProgramFile(main.getProgramList(), main.getRegularlyList(), new ReadbackListener() {
			@Override
			public void writeXmlResult() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						share();
					}
				});
			}
		});
	}

	private void share() {
		// If writing produced no zip, a toast takes the chooser's place; both branches then finish
		// the activity.
		if (!getZipFile().exists()) {
			Toast.makeText(this, R.string.share_failed, Toast.LENGTH_SHORT).show();
		} else {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("application/zip");
			// The authority must match where ZipProvider is registered; the provider never reads
			// the path part and always opens the same file.
			send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + getPackageName() + ".share/program.zip"));
			// Gives the app chosen in the chooser temporary read access to this URI.
			send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(send, getString(R.string.share_title)));
		}
		// Runs right after the chooser is started, so the chooser, not this empty activity, stays
		// on screen.
		finish();
	}

	/**
	 * 把 program.zip 只读地交给接收分享的应用（authority：包名 + ".share"）
	 */
	public static class ZipProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The uri and mode are ignored, so every request gets the one zip, opened read-only.
			return ParcelFileDescriptor.open(getZipFile(), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "application/zip";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
			// A single row with the file's display name and its current byte length; projection,
			// selection and sort order are ignored.
			cursor.addRow(new Object[]{"program.zip", getZipFile().length()});
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
