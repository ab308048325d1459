package com.fentara.tip.style;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentara.tip.R;
import com.fentara.tip.common.Constants;
import com.fentara.tip.common.entity.PreviewBody;
import com.fentara.tip.preview.PreViewForStyleTextWithImageActivity;
import com.fentara.tip.text.EditTextActivity;
import com.fentara.tip.util.CommonUtils;
import com.fentara.tip.util.ItemMoveCallback;
import com.fentara.tip.util.MyItemTouchHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Text and image: a list of rows, text rows (PreviewBody with a style) written in EditTextActivity
 * and image rows (PreviewBody(false, file path)) picked from the gallery. btnSort turns drag
 * sorting on and off. The preview gets "style" 1 and the rows as "body".
 */
public class StyleTextWithImageActivity extends StyleEditActivity {

    private static final int REQUEST_TEXT = 1;
    private static final int REQUEST_IMAGE = 2;

    @BindView(R.id.layout_style_twi_btn_sort)
    CardView btnSort;

    private final ArrayList<PreviewBody> bodies = new ArrayList<>();
    private RowAdapter adapter;
    private MyItemTouchHelper touchCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style_text_with_image);
        ButterKnife.bind(this);
        initToolbar(getResources().getString(R.string.style_text_and_image));

        RecyclerView recycler = findViewById(R.id.layout_style_twi_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RowAdapter();
        recycler.setAdapter(adapter);
        touchCallback = new MyItemTouchHelper(adapter);
        new ItemTouchHelper(touchCallback).attachToRecyclerView(recycler);

        findViewById(R.id.layout_style_twi_btn_text).setOnClickListener(v ->
                startActivityForResult(new Intent(this, EditTextActivity.class).putExtra("new", true), REQUEST_TEXT));
        findViewById(R.id.layout_style_twi_btn_image).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_IMAGE));
        // Long-press dragging is off until the sort button turns it on.
        btnSort.setOnClickListener(v -> {
            touchCallback.setLongPressDragEnabled(!touchCallback.isLongPressDragEnabled());
            showToast(touchCallback.isLongPressDragEnabled() ? "长按拖动排序" : "已关闭排序");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TEXT && resultCode == Constants.NEW) {
            bodies.add(data.getParcelableExtra("result"));
            adapter.notifyItemInserted(bodies.size() - 1);
        } else if (requestCode == REQUEST_TEXT && resultCode == Constants.EDIT) {
            int position = data.getIntExtra("position", 0);
            bodies.set(position, data.getParcelableExtra("result"));
            adapter.notifyItemChanged(position);
        } else if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            String path = CommonUtils.getImagePath(this, data.getData());
            if (!TextUtils.isEmpty(path)) {
                bodies.add(new PreviewBody(false, path));
                adapter.notifyItemInserted(bodies.size() - 1);
            }
        }
    }

    @Override
    protected Intent previewIntent() {
        return new Intent(this, PreViewForStyleTextWithImageActivity.class)
                .putExtra("style", 1)
                .putParcelableArrayListExtra("body", bodies);
    }

    class RowHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;
        View delete;

        RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.item_style_twi_text);
            image = itemView.findViewById(R.id.item_style_twi_image);
            delete = itemView.findViewById(R.id.item_style_twi_delete);
        }
    }

    class RowAdapter extends RecyclerView.Adapter<RowHolder> implements ItemMoveCallback {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(getLayoutInflater().inflate(R.layout.item_style_twi, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            PreviewBody body = bodies.get(position);
            // Text rows carry a style; image rows carry the file path in their text.
            if (body.isEnabled()) {
                holder.text.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.text.setText(body.getStyle().getText());
                holder.itemView.setOnClickListener(v -> startActivityForResult(
                        new Intent(StyleTextWithImageActivity.this, EditTextActivity.class)
                                .putExtra("body", bodies.get(holder.getAdapterPosition()))
                                .putExtra("position", holder.getAdapterPosition()), REQUEST_TEXT));
            } else {
                holder.text.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                Picasso.with(StyleTextWithImageActivity.this).load(new File(body.getText())).fit().centerCrop().into(holder.image);
                holder.itemView.setOnClickListener(null);
            }
            holder.delete.setOnClickListener(v -> onItemSwiped(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return bodies.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(bodies, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemSwiped(int position) {
            bodies.remove(position);
            notifyItemRemoved(position);
        }
    }
}
