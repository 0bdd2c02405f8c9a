/*
 * Shows recorded audio files, given as a list of path strings, as rows with a name, a play/pause
 * toggle and a rename button. Tapping a row only passes its position to the listener registered
 * through setOnItemClickListener, so that must be set before any row is tapped. The play and pause
 * buttons store the playing row in selectedAudio, rebind every row and call playRecord or
 * pauseRecord on the hosting activity, which must therefore be a MyRecordActivity. Renaming
 * changes the file on disk first and then writes the new path into the shared list.
 */
package lanrotra.djsongmixer.AppData.mixer_adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import lanrotra.djsongmixer.AppData.mixer_activity.MyRecordActivity;
import lanrotra.djsongmixer.R;

public class MyRecordAdapter extends RecyclerView.Adapter<MyRecordAdapter.Viewholder> {

    /**
     * One path string per row. This is the caller's own list object, so a successful rename also
     * changes the entry the caller sees.
     */
    private ArrayList<String> arrayList;
    private Activity activity;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the row drawn as playing, or -1 when no row is; onBindViewHolder reads it to
     * choose between the play and pause icon.
     */
    private int selectedAudio = -1;

    public MyRecordAdapter(Activity activity, ArrayList<String> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(activity).inflate(R.layout.my_recorder_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        String path = arrayList.get(position);
        // Takes the text after the last '/', so "/x/song.mp3" gives "song.mp3". A path with no '/'
        // gives lastIndexOf -1, so the start index is 0 and the whole path is kept.
        final String fileName = path.substring(path.lastIndexOf("/") + 1);
        if (fileName != null) {
            viewholder.tv_record_name.setText(fileName);
        } else {
            viewholder.tv_record_name.setText("null");
        }

        // Listeners are attached again on each bind, so a recycled row view always reports the
        // position it was last bound to.
        viewholder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });

        viewholder.iv_play_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the position before notifyDataSetChanged rebinds every row: the row that
                // was playing goes back to the play icon, and only this row shows pause.
                selectedAudio = position;
                notifyDataSetChanged();
                ((MyRecordActivity) activity).playRecord(arrayList.get(position));
            }
        });

        viewholder.iv_pause_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With -1 no position matches, so after the rebind every row shows the play icon.
                selectedAudio = -1;
                notifyDataSetChanged();
                ((MyRecordActivity) activity).pauseRecord();
            }
        });

        viewholder.iv_edit_record_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog ignores Back and touches outside it, so only Save or Cancel closes
                // it.
                final Dialog dialog = new Dialog(activity, R.style.RoundCornerTheme2);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.edit_name_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                final EditText editText = dialog.findViewById(R.id.et_edit_name);
                // The user edits the name without ".mp3", and the cursor is placed at the end of
                // that text.
                editText.setText(fileName.replace(".mp3", ""));
                editText.setSelection(fileName.replace(".mp3", "").length());

                dialog.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rename the file on disk and update the list entry to the new path
                        final File file = new File(path);
                        // Save adds ".mp3" back. For example, "/x/song.mp3" with the new text
                        // "mix" becomes "/x/mix.mp3". A refused rename leaves the file and its
                        // entry as they were.
                        if (!file.renameTo(new File(path.replace(fileName,
                                editText.getText().toString() + ".mp3")))) {
                            Toast.makeText(activity, "Rename Failed", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            return;
                        }
                        // The list entry changes only after renameTo has succeeded, and
                        // notifyDataSetChanged then redraws the row with its new name.
                        arrayList.set(position, path.replace(fileName,
                                editText.getText().toString() + ".mp3"));
                        Toast.makeText(activity, "Renamed Successfully", Toast.LENGTH_LONG).show();
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Both icons are set on every bind because holders are reused. INVISIBLE keeps the hidden
        // icon's space in the layout.
        if (selectedAudio == position) {
            viewholder.iv_pause_record.setVisibility(View.VISIBLE);
            viewholder.iv_play_record.setVisibility(View.INVISIBLE);
        } else {
            viewholder.iv_pause_record.setVisibility(View.INVISIBLE);
            viewholder.iv_play_record.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's child views once, when the row is inflated.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_main;
        private TextView tv_record_name;
        private ImageView iv_edit_record_name, iv_play_record, iv_pause_record;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            rl_main = itemView.findViewById(R.id.rl_main);
            tv_record_name = itemView.findViewById(R.id.tv_record_name);
            iv_edit_record_name = itemView.findViewById(R.id.iv_edit_record_name);
            iv_play_record = itemView.findViewById(R.id.iv_play_record);
            iv_pause_record = itemView.findViewById(R.id.iv_pause_record);
        }
    }

    /**
     * Called with the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
