// Stand-in for the device's storage documents provider, which the system provides on a device and
// which has no package here. It serves the volume "primary" from a folder of this machine that
// whoever registers it names (setVolume), with document ids in the device's form
// ("primary:Photos/a.jpg"), and answers what DocumentFile asks by working on the real files: a
// folder's children, a document's id, name, type and flags, and a rename. Tests and runs register
// it with Robolectric; the app's manifest does not declare it.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.net.URLConnection;

public class ExternalStorageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String VOLUME = "primary:";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS};

    private File volume;

    /** Names the folder of this machine that stands for the volume "primary". */
    public void setVolume(File folder) {
        volume = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = fileOf(documentId).listFiles();
            if (children != null) {
                String prefix = documentId.endsWith(":") ? documentId : documentId + "/";
                for (File child : children) {
                    addRow(cursor, prefix + child.getName(), child);
                }
            }
        } else {
            addRow(cursor, documentId, fileOf(documentId));
        }
        return cursor;
    }

    private void addRow(MatrixCursor cursor, String documentId, File file) {
        if (!file.exists()) {
            return;
        }
        String mimeType = Document.MIME_TYPE_DIR;
        if (!file.isDirectory()) {
            mimeType = URLConnection.guessContentTypeFromName(file.getName());
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
        }
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        // Only rename is flagged, while the device's provider also flags writable documents for
        // write and delete.
        row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_RENAME);
    }

    /** Renames a document in its folder; a name that another file there has already is refused. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!DocumentsContract.METHOD_RENAME_DOCUMENT.equals(method)) {
            return super.call(method, arg, extras);
        }
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String documentId = DocumentsContract.getDocumentId(uri);
        String displayName = extras.getString(Document.COLUMN_DISPLAY_NAME);
        File file = fileOf(documentId);
        File renamed = new File(file.getParentFile(), displayName);
        if ((renamed.exists() && !renamed.equals(file)) || !file.renameTo(renamed)) {
            throw new IllegalStateException("Failed to rename " + documentId + " to " + displayName);
        }
        String renamedId = documentId.substring(0, documentId.length() - file.getName().length()) + displayName;
        Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, DocumentsContract.getTreeDocumentId(uri));
        Bundle result = new Bundle();
        result.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(tree, renamedId));
        return result;
    }

    private File fileOf(String documentId) {
        if (!documentId.startsWith(VOLUME)) {
            throw new IllegalArgumentException("No such volume: " + documentId);
        }
        return new File(volume, documentId.substring(VOLUME.length()));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike a DocumentsProvider, which answers with the document's MIME
        // type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
