/*
 * Bulk-renames the files of one DocumentFile directory by numbering them, changing extensions,
 * finding and replacing text, replacing or deleting one character, or adding text at the start or
 * end. Each public operation resets count, calls setTotal, renames matching files, reports
 * progress through a RenameProcessListener, and then reports the final count through a
 * RenameCompletionListener. Percentages divide count by total, which setTotal computes once from
 * the top-level files and then caches. Only changeExtensionFromGivenToNew descends into
 * subdirectories, and the other operations ignore isRecursive.
 */
package com.aj.renamer;

import androidx.documentfile.provider.DocumentFile;

public class FileRenamer {

    DocumentFile directory;

    /**
     * Running number of files handled in the current operation. It is reset by each public
     * operation and shared with the recursive helper, so it accumulates across subdirectories.
     */
    int count = 0;

    /**
     * Holds the number of files directly inside directory, or null until setTotal first runs. It
     * is never recomputed afterwards, so later operations reuse the first count even if the
     * directory's contents change.
     */
    Integer total = null;

    public FileRenamer(DocumentFile directory) {
        this.directory = directory;
    }

    public void renameAll(String newName, boolean isRecursive, long enumerationValue, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        // Numbering starts at enumerationValue and rises by one per file in listing order, so
        // enumerationValue 1 and newName "img" give img(1).jpg, then img(2).png.
        long base = enumerationValue;
        for(DocumentFile doc : directory.listFiles()){
            if(doc.isFile()){
                String oldFileName = doc.getName();
                // Keeps the old extension from the last dot onward, so a name without a dot such
                // as "notes" becomes just "img(3)".
                String finalName = newName + "("+base+")"+(oldFileName.contains(".")?oldFileName.substring(oldFileName.lastIndexOf(".")):"");
                doc.renameTo(finalName);
                base++;
                // count rises here even when renameTo fails, unlike the later operations, which
                // count only successful renames. For example, 3 of 4 files gives 0.75, reported as
                // 75.
                float progress = (++count)/(float)total;
                processListener.onRenameProcess(count, (int) (progress*100));
            }
        }
        completionListener.onRenameComplete(count);
    }

    public void changeExtensionOfAll(String newExtension, boolean isRecursive, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        for(DocumentFile doc : directory.listFiles()){
            if(doc.isFile()){
                String oldFileName = doc.getName();
                // Strips from the last dot only, so "a.tar.gz" with newExtension "zip" becomes
                // "a.tar.zip". An empty newExtension leaves "a." because the dot is always added.
                String finalName = (oldFileName.contains(".")?oldFileName.substring(0, oldFileName.lastIndexOf(".")):oldFileName);
                doc.renameTo(finalName + "." + newExtension);
                float progress = (++count)/(float)total;
                processListener.onRenameProcess(count, (int) (progress*100));
            }
        }
        completionListener.onRenameComplete(count);
    }

    public void changeExtensionFromGivenToNew(String oldExtension, String newExtension, boolean isRecursive, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        // The helper does the renaming and may recurse, and the count field carries over between
        // levels.
        changeExtensionFromGivenToNew_Function(directory, oldExtension, newExtension, isRecursive, processListener);
        completionListener.onRenameComplete(count);

    }

    public void findAndReplace(String oldName, String newName, boolean isRecursive, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        for(DocumentFile doc : directory.listFiles()){
            if(doc.isFile() && doc.getName().contains(oldName)){
                // replace substitutes every occurrence, so "a_a" with "a" and "b" becomes "b_b".
                String finalName = doc.getName().replace(oldName, newName);
                if(doc.renameTo(finalName)){
                    float progress = (++count)/(float)total;
                    processListener.onRenameProcess(count, (int) (progress*100));
                }
            }
        }
        completionListener.onRenameComplete(count);

    }

    public void replaceNth(int startPos, String replaceWith, boolean isRecursive, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        char charToAdd = ' ';
        boolean deleteRequest = false;
        // An empty replaceWith means deleting the character at startPos. Otherwise only its first
        // character is used, so "xyz" writes 'x'.
        if(replaceWith.equals("")){
            deleteRequest = true;
        }
        else{
            charToAdd = replaceWith.charAt(0);
        }

        for(DocumentFile doc : directory.listFiles()){
            // startPos is 1-based, so names shorter than startPos are skipped; a startPos of 0 or
            // less names no character, so every file is skipped.
            if(doc.isFile() && startPos > 0 && doc.getName().length() >= startPos && doc.getName().length()>1){
                StringBuilder newName = new StringBuilder(doc.getName());
                // With startPos 2, "cat" loses index 1 and becomes "ct", or with 'o' it becomes
                // "cot". One-character names are skipped by the condition above.
                if(deleteRequest)
                    newName.deleteCharAt(startPos-1);
                else
                    newName.setCharAt(startPos-1, charToAdd);
                if(doc.renameTo(newName.toString())){
                    float progress = (++count)/(float)total;
                    processListener.onRenameProcess(count,(int)( progress*100));
                }
            }
        }
        completionListener.onRenameComplete(count);
    }

    public void appendAtStart(String appendWith, boolean isRecursive, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        for(DocumentFile doc : directory.listFiles()){
            if(doc.isFile()){
                String newName = appendWith+doc.getName();
                if(doc.renameTo(newName)){
                    float progress = (++count)/(float)total;
                    processListener.onRenameProcess(count,(int)( progress*100));
                }
            }
        }
        completionListener.onRenameComplete(count);
    }

    public void appendAtEnd(String appendWith, boolean isRecursive, RenameCompletionListener completionListener, RenameProcessListener processListener) {
        count = 0;
        setTotal();
        for(DocumentFile doc : directory.listFiles()){
            if(doc.isFile()){
                String newName = doc.getName();
                String extension = "";
                if(newName.contains(".")) {
                    // Inserts the text before the last dot, so "report.pdf" with "_v2" becomes
                    // "report_v2.pdf".
                    extension = newName.substring(newName.lastIndexOf("."));
                    newName = newName.substring(0, newName.lastIndexOf("."));
                }
                if(doc.renameTo(newName+appendWith+extension)){
                    float progress = (++count)/(float)total;
                    processListener.onRenameProcess(count,(int)( progress*100));
                }
            }
        }
        completionListener.onRenameComplete(count);
    }

    /**
     * Invoked once per operation, after the loop, with the final count.
     */
    public interface RenameCompletionListener{
         void onRenameComplete(int count);
    }
    public interface RenameProcessListener{
        /**
         * percentCompleted is the ratio times 100 truncated to an int, so 1 of 3 gives 33.
         */
        void onRenameProcess(int done, int percentCompleted);
    }

    public void changeExtensionFromGivenToNew_Function(DocumentFile parent, String oldExtension, String newExtension, boolean isRecursive, RenameProcessListener processListener){
        for(DocumentFile doc : parent.listFiles()){

            // The dot is part of the match, so "txt" matches "a.txt" but not "atxt", and matching
            // is case-sensitive.
            if(doc.isFile() && doc.getName().endsWith("."+oldExtension)){
                String newName = doc.getName().substring(0,doc.getName().lastIndexOf("."));
                String ch = ".";
                // An empty newExtension drops the dot too, so "a.txt" becomes "a".
                if(newExtension.length() <=0)
                    ch = "";
                newName += ch +newExtension;
                if(doc.renameTo(newName)){
                    ++count;
                    // The total only covers the top-level directory, so no percentage is reported when recursing
                    if(isRecursive){
                        processListener.onRenameProcess(count, 0);
                    }
                    else{
                        float progress = count/(float)total;
                        processListener.onRenameProcess(count,(int)( progress*100));
                    }
                }
            }


            else if(doc.isDirectory() && isRecursive){
                // Recursion only happens when isRecursive is already true, so passing true keeps
                // the flag unchanged in deeper levels.
                changeExtensionFromGivenToNew_Function(doc,oldExtension,newExtension,true, processListener);
            }

        }
    }

    /**
     * Counts only files directly in directory, not subdirectories or nested files, and does
     * nothing once total is set.
     */
    private void setTotal(){
        if (total == null) {
            total = 0;
            for (DocumentFile doc : directory.listFiles()) {
                if(doc.isFile()){
                    ++total;
                }
            }
        }
    }


}
