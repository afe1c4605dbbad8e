/*
 * Collects the settings for one of seven rename operations over a user-chosen folder, then runs
 * that operation on a background thread while a dialog shows its progress. onCreate reads the
 * operation number from the fragment arguments, starts loading an interstitial ad unless the
 * ad-free preference is set, and registers the permission and folder-picker launchers.
 * onViewCreated relabels and hides form fields to suit the operation and wires the select and
 * proceed buttons. The select button asks for storage or media permissions when they are missing
 * and then opens the system folder picker, whose result sets selectedFile and the folder label.
 * The proceed button checks the label and the first field, asks for confirmation, and hands the
 * inputs to a FileRenamer whose listeners report progress and completion through operationNum,
 * selectedFile, textViewFile and interstitialAd, the state shared across all these callbacks.
 */
package com.aj.renamer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

/**
 * Holds the form for one rename operation; the values below are fields because the button
 * listeners and result callbacks run long after onCreate and onViewCreated have returned.
 */
public class InputFragment extends Fragment {

    /**
     * Index of the chosen operation; both switches handle 0 to 6, and any other value leaves the
     * form as inflated and makes proceed stop after its checks, the ad and the FileRenamer
     * construction.
     */
    int operationNum = 0;
    /**
     * Folder chosen in the picker, wrapped as a tree DocumentFile; it stays null until the picker
     * returns a URI, and FileRenamer receives whatever it holds at the moment proceed is pressed.
     */
    DocumentFile selectedFile;
    /**
     * Opens the system folder picker; launched either straight from the select button or from the
     * permission callback once the user answers.
     */
    ActivityResultLauncher<Uri> selectFolderLauncher;
    /**
     * Requests a set of permissions at once; its callback ignores the answers and goes on to the
     * folder picker.
     */
    ActivityResultLauncher<String[]> requestPermissionsLauncher;
    /**
     * Label for the chosen folder; proceed treats its text as the sign of whether a folder was
     * picked, and every confirmation dialog quotes it.
     */
    TextView textViewFile;
    /**
     * Set by the load callback on success and cleared on failure; it stays null while loading, and
     * proceed shows an ad only when it is not null.
     */
    InterstitialAd interstitialAd;
    /**
     * Read once in onCreate; when true no ad is loaded here and proceed never shows one.
     */
    boolean isAdFree = false;

    public InputFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The operation number chooses both the form set up in onViewCreated and the FileRenamer
        // call made by the proceed button, so it has to be known before the view exists.
        operationNum = InputFragmentArgs.fromBundle(getArguments()).getOperationNumber();

        // A missing "isAdFree" key in the "DEFAULT_PREF" file reads as false, so ads are on unless
        // something has stored true.
        isAdFree = getContext().getSharedPreferences("DEFAULT_PREF", Context.MODE_PRIVATE)
                .getBoolean("isAdFree", false);
        if (!isAdFree) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Loading is asynchronous; the callback fills interstitialAd later, so a proceed press
            // before the load finishes goes ahead with no ad.
            InterstitialAd.load(getContext(), "YOUR_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // InputFragment.this is needed because the callback parameter has the same
                    // name and would otherwise shadow the field.
                    InputFragment.this.interstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the field on failure keeps proceed from showing a stale ad.
                    InputFragment.this.interstitialAd = null;
                }
            });
        }

        // Both launchers are registered here in onCreate because the Activity Result API requires
        // registration before the fragment is started; registering later, such as inside a click
        // handler, is not allowed.
        selectFolderLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                // A null result means the user left the picker without choosing; the previous
                // selection and label are kept as they were.
                if (result != null) {
                    // Wraps the tree URI so FileRenamer can list and rename documents under it
                    // through the storage access framework.
                    selectedFile = DocumentFile.fromTreeUri(getActivity(), result);
                    // A tree URI's last segment usually has the form "volume:path", and the text
                    // after the colon is shown as a readable folder name. With more than one
                    // colon, only the part between the first and second colon is shown, because of
                    // split(":")[1]. A volume root such as "primary:" has nothing after the colon,
                    // so split gives one element and the whole segment is shown.
                    String lastPathSegment = selectedFile.getUri().getLastPathSegment();
                    // textViewFile is set only in onViewCreated; if the result arrives before
                    // that, only selectedFile changes and the label keeps its initial text.
                    if (textViewFile != null)
                        if (lastPathSegment.split(":").length > 1)
                            textViewFile.setText(lastPathSegment.split(":")[1]);
                        else textViewFile.setText(lastPathSegment);
                }
            }
        });

        // The folder picker needs none of the storage or media permissions, so it opens once the
        // user has answered the request, whatever the answer.
        requestPermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // Passing null gives the picker no starting folder, so it opens at its own default
                // location.
                selectFolderLauncher.launch(null);
            }
        });
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three label and field pairs reused by every operation with its own texts; for an
        // operation that doesn't touch a pair, its visibility is whatever the layout sets.
        TextView textView1 = view.findViewById(R.id.textView_first);
        TextView textView2 = view.findViewById(R.id.textView_second);
        TextView textView3 = view.findViewById(R.id.textView_third);

        EditText editText1 = view.findViewById(R.id.editText_first);
        EditText editText2 = view.findViewById(R.id.editText_second);
        EditText editText3 = view.findViewById(R.id.editText_third);

        // The checkbox is made visible here only for operation 2, yet its checked state is read
        // and passed to FileRenamer for every operation.
        CheckBox checkBox = view.findViewById(R.id.checkBox1);

        // Kept in a field so the picker callback and the proceed button can read and change the
        // same label.
        textViewFile = view.findViewById(R.id.textView_fileSelected);


        // Only labels, hints, input types and visibility change here; the matching switch in the
        // proceed listener decides which fields are actually read for each operation.
        switch (operationNum) {
            case 0: {
                // Operation 0 takes a base name in field one and, through field three, the number
                // the renaming starts from; field two is hidden.
                textView1.setText(R.string.str_enterfilename);
                editText1.setHint(R.string.str_filename);

                textView2.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);
                textView3.setVisibility(View.VISIBLE);
                editText3.setVisibility(View.VISIBLE);

                textView3.setText(R.string.starting_num);
                editText3.setHint(R.string.starting_n);

                break;
            }
            case 1: {
                // Operation 1 needs a single value, the new extension, so the second pair is
                // hidden.
                textView1.setText(R.string.str_enterextension);
                editText1.setHint(R.string.str_newextension);

                textView2.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);

                break;
            }
            case 2: {
                // Operation 2 uses both pairs, old extension then new, and is the one case that
                // shows the subfolder checkbox.
                textView1.setText(R.string.str_enteroldextension);
                editText1.setHint(R.string.str_oldextension);

                textView2.setText(R.string.str_enterextension);
                editText2.setHint(R.string.str_newextension);

                checkBox.setVisibility(View.VISIBLE);

                break;
            }
            case 3: {
                // Operation 3 takes the text to find in field one and its replacement in field
                // two.
                textView1.setText(R.string.str_enterwordtoreplace);
                editText1.setHint(R.string.str_wordtoreplace);

                textView2.setText(R.string.str_enterwordtoreplaceby);
                editText2.setHint(R.string.str_replaceby);
                
                break; 
            }
            case 4: {
                textView1.setText(R.string.str_entern);
                editText1.setHint(R.string.str_N);
                // Field one holds the position for operation 4, so the keyboard and input allow
                // digits only.
                editText1.setInputType(InputType.TYPE_CLASS_NUMBER);

                textView2.setText(R.string.str_entercharacter);
                editText2.setHint(R.string.str_charactertoreplace);
                // LengthFilter(1) caps the second field at one character, which matches proceed
                // taking at most its first character as the replacement.
                editText2.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
                break;
            }
            case 5: {
                // Operation 5 needs only the text to put at the start of each name.
                textView1.setText(R.string.str_enterwordtoaddatstart);
                editText1.setHint(R.string.str_wordatstart);

                textView2.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);

                break;
            }
            case 6: {
                // Operation 6 needs only the text to put at the end of each name.
                textView1.setText(R.string.str_enterwordtoaddatend);
                editText1.setHint(R.string.str_wordatend);

                textView2.setVisibility(View.GONE);
                editText2.setVisibility(View.GONE);

                break;
            }
        }

        // Below API 23 neither permission branch matches, so the picker opens at once; the same
        // happens once the permission checked for the running API level is granted.
        view.findViewById(R.id.selectfolderbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 to 32 storage access is a runtime permission, and only
                // WRITE_EXTERNAL_STORAGE is checked before asking for both read and write.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request's callback opens the picker, so this branch reaches the same
                    // picker one step later.
                    requestPermissionsLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_VIDEO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // From TIRAMISU on, only READ_MEDIA_VIDEO is checked, yet all three media
                    // permissions are requested. The picker opens after the answer, granted or not.
                    requestPermissionsLauncher.launch(new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO});
                    // Log tag "temptemp" marks the permission path in logcat.
                    Log.i("temptemp", "asked for permission");
                } else {
                    Log.i("temptemp", "launching select folder..");
                    // Permission already held for this API level, so the picker opens without a
                    // request.
                    selectFolderLauncher.launch(null);
                }
            }
        });


        // Checks run in order, folder then input, and each failed check shows a Snackbar and
        // returns before any ad or dialog appears.
        view.findViewById(R.id.proceedbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the label still reads str_nofolderselected no folder has been picked
                // through the callback; selectedFile itself is not tested.
                if (textViewFile.getText().toString().equals(getString(R.string.str_nofolderselected))) {
                    Snackbar.make(v, R.string.str_selectfolder, Snackbar.LENGTH_SHORT).show();
                } else {
                    //getting the input
                    String data = editText1.getText().toString();
                    // An empty field one stops every operation, including case 4, whose position
                    // number also comes from field one.
                    if (data.length() < 1)
                        Snackbar.make(v, R.string.inputempty, Snackbar.LENGTH_SHORT).show();
                    else {

                        // The ad is shown before the per-operation checks, so a starting number
                        // refused in case 0 or a position refused in case 4 still follows an ad.
                        if (!isAdFree && interstitialAd != null)
                            interstitialAd.show(getActivity());

                        // The checkbox is read once at the press; the worker thread later uses
                        // this snapshot, so toggling it while the confirmation dialog is open has
                        // no effect.
                        boolean includeSubDirs = checkBox.isChecked();

                        // One renamer per press, built on the folder held at this moment and
                        // captured by the worker thread that the confirmation dialog starts.
                        FileRenamer fileRenamer = new FileRenamer(selectedFile);

                        // Each case builds a confirmation dialog whose negative button, labelled
                        // str_ok, starts the work, and whose positive button, labelled str_cancel,
                        // only closes it.
                        switch (operationNum) {
                            case 0: {
                                // The starting number is read from field three, which only
                                // operation 0 makes visible.
                                String startingNumber = editText3.getText().toString();
                                // Accepts 1 to 5 characters with no dot: "007" passes and parses
                                // to 7, "123456" fails on length, "-5" passes and parses to -5,
                                // and "1e3" passes this test but fails the parse.
                                if (startingNumber.length() > 0 && startingNumber.length() < 6 && !startingNumber.contains(".")) {
                                    long finalInitNum;
                                    try {
                                        // Long.parseLong throws on any non-numeric text, which the
                                        // catch below turns into the same Snackbar as the length
                                        // test.
                                        finalInitNum = Long.parseLong(startingNumber);
                                    } catch (Exception e) {
                                        Snackbar.make(v, R.string.valid_num, Snackbar.LENGTH_SHORT).show();
                                        // This break leaves the switch, so no confirmation dialog
                                        // appears and nothing is renamed.
                                        break;
                                    }
                                    // The confirmation quotes the folder label and the base name
                                    // from field one so the user can check both before anything
                                    // changes.
                                    new AlertDialog.Builder(getContext())
                                            .setTitle(R.string.confirm)
                                            .setMessage(getString(R.string.option1confirm, textViewFile.getText().toString(), data))
                                            .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // The confirmation is dismissed first so only the
                                                    // progress dialog stays on screen during the work.
                                                    dialogInterface.dismiss();
                                                    // Not cancelable, so back presses and outside taps
                                                    // can't close it; it stays until the completion
                                                    // listener dismisses it, and the empty item list
                                                    // adds no choices.
                                                    AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                            .setTitle(R.string.str_renaming)
                                                            .setMessage(R.string.renamingmsg)
                                                            .setCancelable(false)
                                                            .setItems(new String[]{}, null)
                                                            .show();
                                                    // Renaming runs off the main thread so the
                                                    // non-cancelable dialog can stay responsive.
                                                    // FileRenamer calls the listeners below on this
                                                    // worker thread, so each progress message goes to
                                                    // the UI thread through postMessage; the Snackbar
                                                    // and dismiss post themselves.
                                                    new Thread(new Runnable() {
                                                        // Everything in this run method executes on the new
                                                        // thread, including both listener callbacks invoked
                                                        // by FileRenamer.
                                                        @Override
                                                        public void run() {
                                                            // renameAll gets the base name, the subfolder flag
                                                            // and the parsed starting number, then the
                                                            // completion listener and the progress listener.
                                                            fileRenamer.renameAll(data, includeSubDirs, finalInitNum, new FileRenamer.RenameCompletionListener() {
                                                                @Override
                                                                public void onRenameComplete(int totalFiles) {
                                                                    // LENGTH_INDEFINITE keeps the renamed count on
                                                                    // screen; the empty OK action gives the user a
                                                                    // button, and clicking a Snackbar action dismisses
                                                                    // the bar.
                                                                    Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                            .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View v) {

                                                                                }
                                                                            })
                                                                            .show();
                                                                    // Dismissing here closes the non-cancelable progress
                                                                    // dialog, the only way the shown code closes it.
                                                                    progressDialog.dismiss();
                                                                }
                                                            }, new FileRenamer.RenameProcessListener() {
                                                                @Override
                                                                public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                    // Each progress report replaces the dialog text with
                                                                    // the latest percentage through postMessage.
                                                                    postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");
                                                                    // The debug log records both the file counter and
                                                                    // the percentage for each progress report.
                                                                    Log.d("temptemp", "Count : " + currentFile + " Percent : " + percentCompleted);
                                                                }
                                                            });
                                                        }
                                                    }).start();
                                                }
                                            })
                                            .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                                // Cancelling closes the confirmation only; no thread
                                                // starts and selectedFile is left unchanged.
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            })
                                            .show();
                                } else
                                    Snackbar.make(v, R.string.valid_num, Snackbar.LENGTH_SHORT).show();
                                break;
                            }

                            // Operation 1 has no checks beyond the non-empty field one, which
                            // holds the new extension.
                            case 1: {

                                // The confirmation quotes the folder label first and the new
                                // extension second, the order option2confirm expects.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.confirm)
                                        .setMessage(getString(R.string.option2confirm, textViewFile.getText().toString(), data))
                                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // Same progress dialog as operation 0 but without
                                                // the empty item list; it too closes only from the
                                                // completion listener.
                                                AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle(R.string.str_renaming)
                                                        .setMessage(R.string.renamingmsg)
                                                        .setCancelable(false)
                                                        .show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // changeExtensionOfAll gets only the new extension
                                                        // and the subfolder flag before its two listeners.
                                                        fileRenamer.changeExtensionOfAll(data, includeSubDirs, new FileRenamer.RenameCompletionListener() {
                                                            @Override
                                                            public void onRenameComplete(int totalFiles) {
                                                                // The count shown is whatever totalFiles FileRenamer
                                                                // reports, which may differ from the number of files
                                                                // in the folder.
                                                                Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                        .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                            }
                                                                        })
                                                                        .show();
                                                                progressDialog.dismiss();
                                                            }
                                                        }, new FileRenamer.RenameProcessListener() {
                                                            @Override
                                                            public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                // Progress text here is the percentage, as in
                                                                // operation 0.
                                                                postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        })
                                        .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                                break;
                            }

                            // Operation 2 passes the old extension from field one and the new one
                            // from field two, and is the only case where the visible checkbox
                            // decides the subfolder flag.
                            case 2: {
                                // The confirmation quotes the old extension, the new extension and
                                // the folder, in that order.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.confirm)
                                        .setMessage(getString(R.string.option3confirm, data, editText2.getText().toString(), textViewFile.getText().toString()))
                                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle(R.string.str_renaming)
                                                        .setMessage(R.string.renamingmsg)
                                                        .setCancelable(false)
                                                        .show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Field two is read when the worker thread begins,
                                                        // not at the proceed press, so it holds whatever the
                                                        // field contains at that moment.
                                                        fileRenamer.changeExtensionFromGivenToNew(data, editText2.getText().toString(), includeSubDirs, new FileRenamer.RenameCompletionListener() {
                                                                    @Override
                                                                    public void onRenameComplete(int totalFiles) {
                                                                        Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                                .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(View v) {

                                                                                    }
                                                                                })
                                                                                .show();
                                                                        progressDialog.dismiss();
                                                                    }
                                                                }, new FileRenamer.RenameProcessListener() {
                                                                    @Override
                                                                    public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                        // With subfolders included the dialog shows a
                                                                        // running count of renamed files; otherwise it shows
                                                                        // the percentage.
                                                                        if (includeSubDirs)
                                                                            postMessage(v, progressDialog, "Total Renamed : " + currentFile);
                                                                        else postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");
                                                                    }
                                                                });
                                                    }
                                                }).start();
                                            }
                                        })
                                        .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                                break;
                            }

                            // Operation 3 sends field one as the text to find and field two as its
                            // replacement; an empty field two is passed on as an empty string.
                            case 3: {
                                // The confirmation quotes the search text, the replacement and the
                                // folder.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.confirm)
                                        .setMessage(getString(R.string.option4confirm, data, editText2.getText().toString(), textViewFile.getText().toString()))
                                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle(R.string.str_renaming)
                                                        .setMessage(R.string.renamingmsg)
                                                        .setCancelable(false)
                                                        .show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // As in operation 2, field two is read on the worker
                                                        // thread when it starts running.
                                                        fileRenamer.findAndReplace(data, editText2.getText().toString(), includeSubDirs, new FileRenamer.RenameCompletionListener() {
                                                            @Override
                                                            public void onRenameComplete(int totalFiles) {
                                                                Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                        .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                            }
                                                                        })
                                                                        .show();
                                                                progressDialog.dismiss();
                                                            }
                                                        }, new FileRenamer.RenameProcessListener() {
                                                            @Override
                                                            public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");
                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        })
                                        .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                                break;
                            }

                            case 4: {
                                // data comes from a TYPE_CLASS_NUMBER field, which allows digits
                                // only. A value beyond int range, for example "9999999999", is
                                // refused here, as case 0 refuses a bad starting number.
                                int startPos;
                                try {
                                    // Field one keeps only digits, so "0012" parses to 12 and only
                                    // values above int range reach the catch.
                                    startPos = Integer.parseInt(data);
                                } catch (NumberFormatException e) {
                                    Snackbar.make(v, R.string.valid_num, Snackbar.LENGTH_SHORT).show();
                                    break;
                                }
                                // The confirmation quotes the raw text of field one, so "0012" is
                                // shown as typed rather than as 12.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.confirm)
                                        .setMessage(getString(R.string.option5confirm, data, editText2.getText().toString(), textViewFile.getText().toString()))
                                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle(R.string.str_renaming)
                                                        .setMessage(R.string.renamingmsg)
                                                        .setCancelable(false)
                                                        .show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Field two holds at most one character, so this
                                                        // yields that character or "" when the field is
                                                        // empty, and both are passed on.
                                                        String replaceWith = "";
                                                        if (!editText2.getText().toString().isEmpty())
                                                            replaceWith = editText2.getText().toString().charAt(0) + "";

                                                        // replaceNth gets the parsed position, the
                                                        // one-character replacement and the subfolder flag.
                                                        fileRenamer.replaceNth(startPos, replaceWith, includeSubDirs, new FileRenamer.RenameCompletionListener() {
                                                            @Override
                                                            public void onRenameComplete(int totalFiles) {
                                                                Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                        .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                            }
                                                                        })
                                                                        .show();
                                                                progressDialog.dismiss();
                                                            }
                                                        }, new FileRenamer.RenameProcessListener() {
                                                            @Override
                                                            public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                // Progress text is the percentage, posted to the UI
                                                                // thread like every other progress update.
                                                                postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");

                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        })
                                        .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                                break;
                            }

                            // Operation 5 passes field one as the text to add at the start of each
                            // name.
                            case 5: {
                                // The confirmation quotes the text to add and then the folder.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.confirm)
                                        .setMessage(getString(R.string.option6confirm, data, textViewFile.getText().toString()))
                                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle(R.string.str_renaming)
                                                        .setMessage(R.string.renamingmsg)
                                                        .setCancelable(false)
                                                        .show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // appendAtStart gets the text and the subfolder flag
                                                        // before its two listeners.
                                                        fileRenamer.appendAtStart(data, includeSubDirs, new FileRenamer.RenameCompletionListener() {
                                                            @Override
                                                            public void onRenameComplete(int totalFiles) {
                                                                Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                        .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                            }
                                                                        })
                                                                        .show();
                                                                progressDialog.dismiss();
                                                            }
                                                        }, new FileRenamer.RenameProcessListener() {
                                                            @Override
                                                            public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                // Progress text is the percentage, posted through
                                                                // postMessage.
                                                                postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");

                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        })
                                        .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();

                                break;
                            }

                            // Operation 6 mirrors operation 5 but adds field one at the end of
                            // each name.
                            case 6: {
                                // The confirmation quotes the text to add and then the folder.
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.confirm)
                                        .setMessage(getString(R.string.option7confirm, data, textViewFile.getText().toString()))
                                        .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                AlertDialog progressDialog = new AlertDialog.Builder(getContext())
                                                        .setTitle(R.string.str_renaming)
                                                        .setMessage(R.string.renamingmsg)
                                                        .setCancelable(false)
                                                        .show();
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // appendAtEnd gets the text and the subfolder flag
                                                        // before its two listeners.
                                                        fileRenamer.appendAtEnd(data, includeSubDirs, new FileRenamer.RenameCompletionListener() {
                                                            @Override
                                                            public void onRenameComplete(int totalFiles) {
                                                                Snackbar.make(v, getString(R.string.renamed, totalFiles), Snackbar.LENGTH_INDEFINITE)
                                                                        .setAction(R.string.str_ok, new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {

                                                                            }
                                                                        })
                                                                        .show();
                                                                progressDialog.dismiss();
                                                            }
                                                        }, new FileRenamer.RenameProcessListener() {
                                                            @Override
                                                            public void onRenameProcess(int currentFile, int percentCompleted) {
                                                                // Progress text is the percentage, posted through
                                                                // postMessage.
                                                                postMessage(v, progressDialog, "Completed : " + percentCompleted + "%");

                                                            }
                                                        });
                                                    }
                                                }).start();
                                            }
                                        })
                                        .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /** Shows a progress message on the dialog through the UI thread; FileRenamer calls from its worker. */
    private void postMessage(View v, AlertDialog progressDialog, String message) {
        // View.post queues the runnable on the UI thread's message queue, so the dialog text is
        // changed on the main thread even though FileRenamer reports from the worker.
        v.post(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the previous text, and posts run in order, so the dialog ends
                // on the last reported value.
                progressDialog.setMessage(message);
            }
        });
    }
}
