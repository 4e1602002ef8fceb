/*
 * Lets the user walk the file system and hand a chosen path back to the caller in RESULT_PATH; in
 * MODE_BROWSE, tapping a file opens it instead. onPostCreate reads the intent extras, wires the
 * buttons and lists the first directory. Every later move goes through getDir, which runs
 * GetDirContentTask to rebuild the item lists in the background and then installs a fresh adapter.
 * The task, the click handler and getDir share mCurrentPath, mParentPath and mList. mLastPositions
 * keeps the row tapped in each directory, so that going back up can scroll to it.
 */
package org.welsalor.base.activity.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.util.FileUtil;
import org.welsalor.base.util.HzToPy;

public class FileSelectorWrapper extends ListActivityWrapper {
    /**
     * Intent extra keys the caller uses for the start path, mode, title and file suffix, and for
     * reading back the result.
     */
    public final static String START_PATH = "START_PATH";
    public final static String RESULT_PATH = "RESULT_PATH";
    public final static String SELECTION_MODE = "SELECTION_MODE";
    public final static String TITLE = "title";
    public final static String SUFFIX = "suffix";

    /**
     * MODE_FILE returns a tapped file, MODE_DIR returns a directory (the confirm item or a new
     * folder), and MODE_BROWSE opens tapped files.
     */
    static public final int MODE_FILE = 0;
    static public final int MODE_DIR = 1;
    static public final int MODE_BROWSE = 2;


    private ArrayList<FileItem> mList;
    private ArrayList<FileItem> mNavDirList;
    private ArrayList<FileItem> mDirList;
    private ArrayList<FileItem> mFileList;
    private int mSelectionMode;
    private TextView mMyPath;
    private Button mBackToAppButton;
    private String mParentPath;
    private String mCurrentPath;
    private Button mNewButton;
    private String mSuffix;
    private String mTitle;
    private Button mAuthButton;
    /**
     * Maps a directory path to the list position that was tapped while inside it.
     */
    private HashMap<String, Integer> mLastPositions = new HashMap<String, Integer>();
    /**
     * Current filter from the radio group: file_file hides directories, file_dir hides files, and
     * file_all shows both.
     */
    protected int mCurrentCheckedId = R.id.file_all;

    public FileSelectorWrapper(Activity activity) {
        super(activity);
    }

    /**
     * With all-files access the root is the whole external storage; without it, the root is the
     * parent of the app's external files directory.
     */
    private String getRoot() {
        if (XXPermissions.isGranted(getApplicationContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return getActivity().getExternalFilesDir(null).getParentFile().getAbsolutePath();
        }
    }

    @Override
    public void onActionBarItemClicked(int itemId) {
        // Item 0 confirms the directory now shown as the result.
        if (itemId == 0) {
            getIntent().putExtra(RESULT_PATH, mCurrentPath);
            getActivity().setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The result starts as cancelled, so leaving without a choice reports RESULT_CANCELED to
        // the caller.
        getActivity().setResult(Activity.RESULT_CANCELED, getIntent());
        ListView list = (ListView) getListView();
        list.setFastScrollEnabled(true);
        mMyPath = (TextView) findViewById(R.id.path);
        mSelectionMode = getIntent().getIntExtra(SELECTION_MODE, MODE_FILE);

        RadioGroup rg = (RadioGroup) findViewById(R.id.file_group);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mCurrentCheckedId = checkedId;
                // Changing the filter lists the current directory again with the new filter.
                getDir(mCurrentPath);
            }
        });
        // The filter is hidden in directory mode, where files are never listed anyway.
        rg.setVisibility(isSelectDirectory() ? View.GONE : View.VISIBLE);


        mBackToAppButton = (Button) findViewById(R.id.backToAppBtn);
        mBackToAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getDir(Config.me().getAppDataDir(getApplicationContext()));
            }
        });

        mNewButton = (Button) findViewById(R.id.newBtn);
        mNewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityHelper.me().showSingleTextInputDialog(FileSelectorWrapper.this.getActivity(), getString(R.string.new_folder), "", new ActivityHelper.OnSingleTextInputListener() {
                    @Override
                    public void onFinishInput(String value) {
                        // An empty name is rejected. Otherwise the folder and any missing parents
                        // are created under the current path, and that path is returned at once.
                        if (value == null || value.length() == 0) {
                            ActivityWrapper.toastShort(R.string.folder_name_not_valid);
                        } else {
                            String path = mCurrentPath + "/" + value;
                            File f = new File(path);
                            f.mkdirs();

                            getIntent().putExtra(RESULT_PATH, path);
                            getActivity().setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    }
                });
            }
        });
        mNewButton.setVisibility(isSelectDirectory() ? View.VISIBLE : View.GONE);


        mAuthButton = (Button) findViewById(R.id.authBtn);
        mAuthButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OnPermissionCallback callback = new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Once access is granted, the listing jumps to the wider root and the
                        // button is no longer needed.
                        String path = getRoot();
                        mCurrentPath = path;
                        getDir(path);
                        mAuthButton.setVisibility(View.GONE);
                    }
                };
                ActivityHelper.me().requestPermission(getActivity(), callback, Permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
        // The access button is shown only when forGooglePlay is false and all-files access is not
        // yet granted.
        mAuthButton.setVisibility(ActivityHelper.me().forGooglePlay() || XXPermissions.isGranted(getApplicationContext(), Permission.MANAGE_EXTERNAL_STORAGE) ? View.GONE: View.VISIBLE);

        String path = getIntent().getStringExtra(START_PATH);
        // The start path comes from the extra if one was given, otherwise from the root;
        // mCurrentPath must be set before getDir reads its length.
        if (path != null) {
            mCurrentPath = path;
            getDir(path);
        } else {
            path = getRoot();
            mCurrentPath = path;
            getDir(path);
        }

        mTitle = getIntent().getStringExtra(TITLE);
        if (mTitle == null || TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.select_dir);
        }
        mSuffix = getIntent().getStringExtra(SUFFIX);
        // A suffix without a dot gets one added: "txt" becomes ".txt". Any value that already
        // contains a dot, such as "tar.gz", is kept as is. File names are later matched with a
        // case-sensitive endsWith.
        if (mSuffix != null) {
            if (!mSuffix.contains(".")) {
                mSuffix = "." + mSuffix;
            }
        }
        // mTitle is never null here, because of the fallback above.
        if (mTitle != null) {
            setTitle(mTitle);
        }
    }

    /**
     * The cached position is looked up under mParentPath, which still holds the parent set by the
     * previous listing. A restore happens only when the new path is shorter, meaning the user went
     * up. Example: moving from /a/b (length 4) to /a (length 2) restores the row that was tapped
     * in /a to enter /a/b.
     */
    private void getDir(String dirPath) {
        int preLength = mCurrentPath.length();
        int curLength = dirPath.length();

        Integer cachedPosition = mLastPositions.get(mParentPath);
        getDirImpl(dirPath);

        // going up: restore the previous scroll position
        if (cachedPosition != null && preLength > curLength) {
            getListView().setSelection(cachedPosition);
        }
    }

    private boolean isSelectFile() {
        return mSelectionMode == MODE_FILE;
    }

    private boolean isSelectDirectory() {
        return mSelectionMode == MODE_DIR;
    }

    private void getDirImpl(final String dirPath) {
        new GetDirContentTask().execute(dirPath);
    }

    class GetDirContentTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            showProgress(getString(R.string.load_file_in_progress));
        }

        @Override
        protected Void doInBackground(String... paths) {
            // mCurrentPath is updated on the background thread; after a fallback it may differ
            // from the requested path.
            mCurrentPath = paths[0];

            // Fresh lists on each run; the adapter copies mList, so a new run does not change the
            // list already on screen.
            mList = new ArrayList<FileItem>();
            mFileList = new ArrayList<FileItem>();
            mDirList = new ArrayList<FileItem>();
            mNavDirList = new ArrayList<FileItem>();

            File f = new File(mCurrentPath);
            File[] files = f.listFiles();
            // listFiles gives null for a path that is not a readable directory; the listing then
            // falls back to the root.
            if (files == null) {
                mCurrentPath = getRoot();
                f = new File(mCurrentPath);
                files = f.listFiles();
            }
            File parent = f.getParentFile();
            String parentPath = parent.getAbsolutePath();

            // A shortcut to the root is added unless the current directory is the root or a direct
            // child of it, where the parent entry already leads there.
            if (!(mCurrentPath.equalsIgnoreCase(getRoot()) || parentPath.equalsIgnoreCase(getRoot()))) {
                // sd card root
                {
                    File root = new File(getRoot());
                    addNavDirItem(root, getString(R.string.back_to_root_folder));
                }
            }

            String dataAndroidPath = new File(Environment.getExternalStorageDirectory(),
                    "/Android/data").getAbsolutePath();
            // A parent entry is added unless the current directory is the root or its parent is
            // Android/data. mParentPath is updated only when that entry is added.
            if (!(mCurrentPath.equalsIgnoreCase(getRoot()) || parentPath.equalsIgnoreCase(dataAndroidPath))) {
                // parent dir
                addNavDirItem(parent, getString(R.string.back_to_parent_folder));
                mParentPath = f.getParent();
            }

            if (files != null) {
                for (File file : files) {
                    // Outside debug mode, hidden files and entries named McAppInternal are
                    // skipped.
                    if (!ActivityHelper.me().enableDebug()) {
                        if (file.isHidden()) {
                            continue;
                        }
                    }
                    if (!ActivityHelper.me().enableDebug()) {
                        if (file.getName().equalsIgnoreCase("McAppInternal")) {
                            continue;
                        }
                    }

                    // Directories are listed unless the filter is files only.
                    if ((file.isDirectory()) && (mCurrentCheckedId != R.id.file_file)) {
                        addDirItem(file, file.getName());
                    }

                    // Files are listed only outside directory mode, only when the filter is not
                    // directories only, and only when they match the suffix if one was given.
                    if ((mSelectionMode != MODE_DIR)
                            && (file.isFile())
                            && (mCurrentCheckedId != R.id.file_dir)
                            && ((mSuffix == null) || (file.getName().endsWith(mSuffix)))) {
                        addFileItem(file, file.getName());
                    }
                }
            }

            // Directories and files are sorted separately. Navigation entries stay first in the
            // order they were added (root, then parent), followed by directories and then files.
            FileComparatorByName comparator = new FileComparatorByName();

            Collections.sort(mDirList, comparator);
            Collections.sort(mFileList, comparator);

            mList.addAll(mNavDirList);
            mList.addAll(mDirList);
            mList.addAll(mFileList);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            hideProgress();
            // The back-to-app button is hidden while the current path lies inside the app data
            // directory.
            mMyPath.setText(getText(R.string.location) + ": " + FileUtil.formatFilePath(getApplicationContext(), mCurrentPath));
            FileListAdapter adapter = new FileListAdapter(mList);
            setListAdapter(adapter);
            mBackToAppButton.setVisibility(mCurrentPath.startsWith(Config.me().getAppDataDir(getApplicationContext())) ? View.GONE : View.VISIBLE);
        }
    }

    private void addFileItem(File file, String name) {
        mFileList.add(new FileItem(file, name, FileUtil.getDefaultIconForRealFile(getApplicationContext(), file)));
    }

    private void addDirItem(File file, String name) {
        mDirList.add(new FileItem(file, name, getResources().getDrawable(R.drawable.folder)));
    }

    private void addNavDirItem(File file, String name) {
        mNavDirList.add(new FileItem(file, name, getResources().getDrawable(R.drawable.ic_back)));
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // Before entering a readable directory, the tapped position is stored under the current
        // path so getDir can restore it on the way back. An unreadable directory only shows an
        // alert.
        if (mList.get(position).mFile.isDirectory()) {
            if (mList.get(position).mFile.canRead()) {
                mLastPositions.put(mCurrentPath, position);
                getDir(mList.get(position).mFile.getAbsolutePath());
            } else {
                ActivityHelper.me().showAlertDialog(mActivity, mList.get(position).mFile.getName() + getText(R.string.cant_read_folder));
            }
        } else {
            // Tapping a file opens it in browse mode; in any other mode the file's path becomes
            // the result.
            if (mSelectionMode == MODE_BROWSE) {
                FileUtil.openFile(getApplicationContext(), mList.get(position).mFile);
            } else {
                String path = mList.get(position).mFile.getAbsolutePath();
                getIntent().putExtra(RESULT_PATH, path);
                getActivity().setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }
    }

    class FileListAdapter extends BaseAdapter {
        private List<FileItem> mList;

        public FileListAdapter(List<FileItem> list) {
            // The adapter keeps its own copy, so it is not affected when the task swaps in new
            // lists.
            mList = new ArrayList<FileItem>();
            mList.addAll(list);
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            // Rows have no stable id, so the position is used as the id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            FileItem fileItem = (FileItem) getItem(position);
            // Inflated rows keep their views in a ViewHolder tag, so recycled rows skip the
            // findViewById lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.file_selector_row,
                        null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.fdrowimage);
                holder.text = (TextView) convertView.findViewById(R.id.fdrowtext);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(fileItem.mName);
            holder.icon.setImageDrawable(fileItem.mImageDrawable);
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView text;
        }
    }

    class FileItem implements Comparable<FileItem> {
        String mName;
        Drawable mImageDrawable;
        File mFile;

        String getName() {
            return mName;
        }

        /**
         * Natural order by raw name, throwing if this item's name is null; the listing itself
         * sorts with FileComparatorByName instead.
         */
        public int compareTo(FileItem another) {
            if (mName != null) {
                return mName.compareTo(another.mName);
            } else {
                throw new IllegalArgumentException();
            }
        }

        FileItem(File file, String name, Drawable imageDrawable) {
            mFile = file;
            mName = name;
            mImageDrawable = imageDrawable;
        }
    }

    class FileComparatorByName implements Comparator<FileItem> {
        public int compare(FileItem s, FileItem t) {
            // Names are lowercased and null becomes "", so _compare never gets null from here;
            // equal names compare as 0.
            String ss = s.mName != null ? s.mName.toLowerCase() : "";
            String tt = t.mName != null ? t.mName.toLowerCase() : "";

            return _compare(ss, tt);
        }

        private int _compare(String ss, String tt) {
            if ((ss == null) && (tt == null)) {
                return 0;
            } else if ((ss == null) && (tt != null)) {
                return -1;
            } else if ((ss != null) && (tt == null)) {
                return 1;
            }
            int slen = ss.length();
            int tlen = tt.length();

            // An empty name sorts before any non-empty one.
            if ((slen == 0) && (tlen == 0)) {
                return 0;
            } else if ((slen != 0) && (tlen == 0)) {
                return 1;
            } else if ((slen == 0) && (tlen != 0)) {
                return -1;
            }

            int len = slen > tlen ? slen : tlen;

            // When one name is a prefix of the other, the shorter comes first. Example: "ab"
            // against "abc" reaches i == 2 == slen and returns -1.
            for (int i = 0; i < len; i += 1) {
                if ((i == slen) && (i < tlen)) {
                    return -1;
                } else if ((i < slen) && (i == tlen)) {
                    return 1;
                }
                char sc = ss.charAt(i);
                char tc = tt.charAt(i);
                // Characters compare case-insensitively. Two differing Chinese characters are
                // ordered by pinyin, with the character code breaking a pinyin tie; any other
                // difference is ordered by character code.
                char lsc = Character.isLetter(sc) ? Character.toLowerCase(sc) : sc;
                char ltc = Character.isLetter(tc) ? Character.toLowerCase(tc) : tc;
                if (lsc != ltc) {
                    // Chinese characters are ordered by their pinyin
                    if (HzToPy.isHzChar(lsc) && HzToPy.isHzChar(ltc)) {
                        int inner = 0;

                        try {
                            String sc_py = HzToPy.Char2Py(lsc);
                            String tc_py = HzToPy.Char2Py(ltc);
                            inner = sc_py.compareTo(tc_py);
                        } catch (Exception e) {
                            // If pinyin conversion throws, this position counts as equal and the
                            // comparison moves on to the next character.
                            continue;
                        }
                        if (inner == 0) {
                            return lsc > ltc ? 1 : -1;
                        } else {
                            return inner;
                        }
                    } else {
                        return lsc > ltc ? 1 : -1;
                    }
                } else if (sc != tc) {
                    return sc > tc ? 1 : -1;
                }
            }
            return 0;
        }
    }
}
