/*
 * Copies a named file from the app's assets into its private files directory under the same name,
 * streaming it through a 4096-byte buffer. It returns true after a full copy and false when
 * opening, reading or writing throws, and the finally block closes whichever streams were opened.
 */
package org.welsalor.base.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @Description 数据库导入
 */

public class DBManager
{
    private final int BUFFER_SIZE = 4096;

    /**
     * @Description 把assets目录下的文件拷贝到应用私有文件目录
     */
    private boolean importFile(Context context, String fileName)
    {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        int count = 0;
        // Same size as BUFFER_SIZE, so each read moves at most 4096 bytes.
        byte[] buffer = new byte[4096];

        try
        {
            // 打开要拷贝的文件
            inputStream = context.getAssets().open(fileName);
            if (inputStream != null)
            {
                // MODE_PRIVATE replaces any existing file of that name and keeps it readable only
                // by this app.
                fileOutputStream = context.openFileOutput(fileName,
                        context.MODE_PRIVATE);
                // read returns -1 at end of stream, which ends the loop; a 10000-byte asset is
                // written as 4096, 4096 and 1808 bytes.
                while ((count = inputStream.read(buffer)) > 0)
                {
                    fileOutputStream.write(buffer, 0, count);
                }

                inputStream.close();
                fileOutputStream.close();

                return true;
            }
            else
            {
                return false;
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // Runs on every exit path, so streams left open by an exception are still closed;
            // errors while closing are only logged.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
