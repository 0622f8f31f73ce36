/*
 * Renders a twelve-cell PIN keypad in a RecyclerView: positions 0 to 10 are number cells (position
 * 9 is a hidden spacer) and position 11 is the delete cell, each type inflated from its own
 * layout. Binding reads state set earlier through the setters: style supplies colors, background,
 * text and icon sizes, and passwordLength decides whether the delete icon shows. Taps change no
 * state here; the view holders forward them to the NumberListener or DeleteListener, if one is
 * set, so the owner keeps the entered digits.
 */
package com.solnevan.whatsappweb.PasswordLock;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnevan.whatsappweb.R;

public class PinKeypadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private NumberListener numberListener;
    private DeleteListener deleteListener;
    private KeypadStyle style;
    private int passwordLength;
    private Context context;

    public PinKeypadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Eleven number positions plus one delete position; getItemViewType derives the delete
        // slot from this count, but bindNumberButton uses the literals 9 and 10, so changing it
        // moves only the delete cell.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        // the last cell is the delete button
        if(position == getItemCount() - 1) {
            // View type 1 selects the delete layout in onCreateViewHolder; every other position
            // gets type 0.
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Any type other than 0 gets a delete holder, so a holder is always returned.
        RecyclerView.ViewHolder viewHolder = null;

        if(viewType == 0) {  // number item
            View view = layoutInflater.inflate(R.layout.layout_number_item, parent, false);
            viewHolder = new NumberViewHolder(view);
        } else {  // deleteButton item
            View view = layoutInflater.inflate(R.layout.layout_delete_item, parent, false);
            viewHolder = new DeleteViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on h() with the same codes 0 and 1; a holder with any other value is left
        // unbound.
        if(holder.h() == 0) {
            bindNumberButton((NumberViewHolder) holder, position);
        } else if(holder.h() == 1) {
            bindDeleteButton((DeleteViewHolder) holder);
        }
    }

    private void bindNumberButton(NumberViewHolder holder, int position) {
        if(holder != null) {
            // Visibility is reset first because a recycled holder may come from position 9, which
            // was made invisible.
            holder.numberButton.setVisibility(View.VISIBLE);
            // Positions 0 to 8 show (position + 1) % 10, so position 4 shows "5" and position 8
            // shows "9"; 9 is blank and 10 shows "0".
            if(position == 10) {  // 0
                holder.numberButton.setText("0");
            } else if(position == 9) {  // hidden
                holder.numberButton.setVisibility(View.INVISIBLE);
            } else {
                holder.numberButton.setText(String.valueOf((position + 1) % 10));
            }

            // Without a style the button keeps its layout defaults; with one, color, background,
            // text size and a square size are applied on every bind.
            if(style != null) {
                holder.numberButton.setTextColor(style.getTextColor());

                if(style.getBackground() != null) {
                    // setBackground exists only from API 16, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        holder.numberButton.setBackgroundDrawable(style.getBackground());
                    } else {
                        holder.numberButton.setBackground(style.getBackground());
                    }
                }

                // The style's text size is applied as raw pixels, not scaled units.
                holder.numberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());

                // explicitly set width and height
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(style.getButtonSize(), style.getButtonSize());
                holder.numberButton.setLayoutParams(parms);
            }
        }
    }

    private void bindDeleteButton(DeleteViewHolder holder) {
        if(holder != null) {
            // Unlike bindNumberButton, this reads style without a null check, so setStyle must be
            // called before the delete cell binds. The icon shows only when the style enables it
            // and at least one digit is counted; passwordLength is read at bind time, so a change
            // through setPasswordLength shows only when this cell is bound again.
            if(style.isIconEnabled() && passwordLength > 0) {
                holder.deleteIcon.setVisibility(View.VISIBLE);

                if(style.getIcon() != null) {
                    holder.deleteIcon.setImageDrawable(style.getIcon());
                }

                // SRC_ATOP tints the icon's opaque pixels with the text color, so it matches the
                // digits.
                holder.deleteIcon.setColorFilter(style.getTextColor(), PorterDuff.Mode.SRC_ATOP);

                // explicitly set width and height
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(style.getIconSize(), style.getIconSize());
                holder.deleteIcon.setLayoutParams(parms);
            } else {
                // GONE rather than INVISIBLE, so the hidden icon takes no space in the cell.
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setNumberListener(NumberListener numberListener) {
        this.numberListener = numberListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setStyle(KeypadStyle style) {
        this.style = style;
    }

    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder {

        Button numberButton;

        public NumberViewHolder(View itemView) {
            super(itemView);
            numberButton = (Button) itemView.findViewById(R.id.button);

            // Attached once when the holder is created, not on each bind.
            numberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(numberListener != null) {
                        numberListener.onNumberClick(e());
                    }
                }
            });
        }
    }

    public class DeleteViewHolder extends RecyclerView.ViewHolder {

        LinearLayout deleteButton;
        ImageView deleteIcon;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            deleteButton = (LinearLayout) itemView.findViewById(R.id.button);
            deleteIcon = (ImageView) itemView.findViewById(R.id.buttonImage);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteListener != null) {
                        deleteListener.onDelete();
                    }
                }
            });

            deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(deleteListener != null) {
                        deleteListener.onDeleteLongClick();
                    }

                    // Returning true consumes the long press, so onDelete does not also fire when
                    // the finger lifts.
                    return true;
                }
            });

            deleteButton.setOnTouchListener(new View.OnTouchListener() {
                // Button bounds captured at ACTION_DOWN, in the parent's coordinates.
                private Rect rect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Pressed feedback: the icon is tinted on down and cleared on up or once a
                    // move leaves the original bounds.
                    if(event.getAction() ==MotionEvent.ACTION_DOWN) {
                        deleteIcon.setColorFilter(style.getPressedColor());
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    }

                    if(event.getAction() ==MotionEvent.ACTION_UP) {
                        deleteIcon.clearColorFilter();
                    }

                    if(event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Event coordinates are relative to the view, so adding left and top moves
                        // them into the parent space of rect; with left 100 and touch x 30, x 130
                        // is tested.
                        if(!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            //User moved outside bounds
                            deleteIcon.clearColorFilter();
                        }
                    }

                    // Returning false leaves the event unconsumed, so the click and long-click
                    // listeners still receive it.
                    return false;
                }
            });
        }
    }

    public interface NumberListener {
        void onNumberClick(int position);
    }

    public interface DeleteListener {
        void onDelete();
        void onDeleteLongClick();
    }
}
