/*
 * Screen that exports every memo to .txt files in a chosen directory, which starts at external
 * storage. A checkbox chooses between one file per memo and a single combined file, and the
 * file-name field is shown only for the combined case. On submit the export waits for the offers
 * manager's onOffersGet callback. It then runs in a background task that reads column 1 of each
 * row from MemoDao.getAll() and writes it out. Back on the main thread it either reports failure
 * or reports success and closes the screen.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.activity.base.ActivityCommons;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.edit.SubmitableActivityWrapper;
import org.welsalor.base.input.BaseInput;
import org.welsalor.base.input.CheckboxInput;
import org.welsalor.base.input.DirectoryInput;
import org.welsalor.base.input.EditInput;
import org.welsalor.base.offer.NeedOffersListener;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.util.Utils;
import org.welsalor.mmw.R;
import org.welsalor.mmw.dao.MemoDao;

public class ExportToTxtActivityWrapper extends SubmitableActivityWrapper {

	private DirectoryInput mDirInput;
	private EditInput mFileNameInput;
	private CheckboxInput mSepInput;

	public ExportToTxtActivityWrapper(Activity activity) {
		super(activity);
	}

	@Override
	protected void createAllInput() {
		super.createAllInput();
		mSepInput = createCheckboxInput(R.string.export_memo_sep);
		// Keeps the file-name field's visibility in step with the checkbox whenever its value
		// changes.
		mSepInput.addValueChangedListener(new BaseInput.OnValueChangedListener() {
			
			@Override
			public void onChanged(BaseInput input, Object value, Object oldValue) {
				onSepChanged();
			}
		});
		mFileNameInput = createEditInput(R.string.file_name, true);
		mDirInput = createDirInput(R.string.dir);
	}

	@Override
	protected void initAllInput() {
		super.initAllInput();
		mFileNameInput.setInputValue(getString(R.string.memo));
		mDirInput.setTitle(getString(R.string.select_dir_to_export));
		mDirInput.setInputValue(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The listener covers later changes, and this call sets the visibility for the checkbox's
		// initial value.
		onSepChanged();
	}

	// a single file name is only needed when all memos go into one file
	private void onSepChanged() {
		mFileNameInput.setVisibility(mSepInput.getValue() ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getSubmitText() {
		return R.string.export;
	}

	protected File getFile(String name) {
		// For example, directory /sdcard and name memo give /sdcard/memo.txt.
		String path = mDirInput.getValue() + "/" + name + ".txt";
		return new File(path);
	}

	@Override
	protected void onSubmit() {
		super.onSubmit();

		// Nothing is exported until the offers manager calls onOffersGet.
		ActivityHelper.me().createNeedOffersManager(
				new NeedOffersManager.Params(R.string.export_memo,
						"need_offer_export")).needOffers(getActivity(), 5, new NeedOffersListener() {
							
							@Override
							public void onOffersGet() {
								startAsyncTask(new ActivityCommons.AsyncTaskHandler() {
									// Written on the background thread and read on the main thread
									// afterwards, so it is volatile.
									private volatile boolean mExportFailed;

									@Override
									protected void runInMainThread() {
										super.runInMainThread();
										// On failure the screen stays open so the user can retry.
										// Only on success is it finished.
										if (mExportFailed) {
											ActivityWrapper.toastShort(R.string.export_failed);
											return;
										}
										ActivityWrapper.toastShort(R.string.export_success);
										finish();
									}

									@Override
									protected void runInBackground() {
										ActivityHelper.me().logEvent("export_txt");
										Cursor cursor = MemoDao.me().getAll();
										startManagingCursor(cursor);
										try {
											
											if (mSepInput.getValue()) {
												// one file per memo, named after the start of its text
												Set<String> used = new HashSet<String>();
												while (cursor != null
														&& cursor.moveToNext()) {
													String c = cursor.getString(1);
													// Memos whose first ten characters of text match
													// produce the same name, so later ones get a numbered
													// suffix to keep each memo in its own file.
													String base = Utils.extratText(c, 10)
															+ "";
													String name = base;
													// Set.add returns false for a name already taken, so
													// the loop tries base_2, base_3 and so on. Three
													// memos sharing a base get base, base_2 and base_3.
													for (int i = 2; !used.add(name); i++)
														name = base + "_" + i;
													// A file of the same name is deleted and recreated,
													// so it holds only this memo.
													if (getFile(name).exists())
														getFile(name).delete();
													getFile(name).createNewFile();

													FileWriter fw = new FileWriter(
															getFile(name));

													BufferedWriter bw = new BufferedWriter(fw);
													// Each memo's text is written followed by a newline.
													bw.write(c);
													bw.write("\n");
													bw.flush();
													bw.close();
												}
											} else {
												String name = mFileNameInput
														.getValue();
												// In combined mode the file named in the input is
												// replaced and receives every memo's text, each
												// followed by a newline.
												if (getFile(name).exists())
													getFile(name).delete();
												getFile(name).createNewFile();

												FileWriter fw  = new FileWriter(
														getFile(name));
												BufferedWriter bw = new BufferedWriter(
														fw);
												// A null or empty cursor leaves an empty file.
												while (cursor != null
														&& cursor.moveToNext()) {
													bw.write(cursor.getString(1));
													bw.write("\n");
												}
												bw.flush();
												bw.close();
											}
										} catch (Exception e) {
											// A failure is printed and flagged so runInMainThread
											// reports it instead of the success toast.
											mExportFailed = true;
											e.printStackTrace();
										}
									
									}
								});
							}
						});
	}
}
