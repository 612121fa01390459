/*
 * Deletes a file or whole directory tree on a background thread and hands the outcome to an
 * optional listener on the main thread. The result is the string "1" when the recursive delete
 * returned true and "0" otherwise. The path and listener are fixed at construction, and the
 * Integer arguments passed to execute are ignored.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.os.AsyncTask;

import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.Logger2;

import java.io.File;

public class DeleteFileTask extends AsyncTask<Integer, Void, String> {

    private String path;

    private DeleteListener listener;

    public DeleteFileTask(String filePath, DeleteListener listener) {
        path = filePath;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Integer... params) {

        Logger2.debug("taylor   delete task .......doInBackground ");
        boolean deleted = FileUtils.deleteRecursively(new File(path));

        return deleted ? "1" : "0";
    }


    @Override
    protected void onPostExecute(String deleted) {

        Logger2.debug("taylor   delete task .......onPostExecute ");
        onFilesDeleted(deleted);
    }


    /**
     * Protected, so a subclass can change how the result is delivered. With a null listener the
     * result is dropped.
     */
    protected void onFilesDeleted(String deleted) {
        if (listener != null) {
            listener.onDeleteResult(deleted);
        }
    }


    public interface DeleteListener {
        public void onDeleteResult(String deleted);
    }

}
