/*
 * Builds a modal, untitled alert from the warning layout with an image, a message and two buttons,
 * and exposes the dialog and both buttons so callers can relabel them and attach their own confirm
 * action before calling showDialog. The cancel button is already wired to cancel the dialog, and
 * CancelIsVisible lets callers hide it.
 */
package callrecords.amcompany.com.callrecorder.AlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import callrecords.amcompany.com.callrecorder.R;

public class ViewDialog {

    public Dialog dialog;
    public Button dialogButton;
    public Button buttonCancel;
    Context cont;
    int idImage=0;

    /**
     * idImagen must be a drawable resource id; resources are read through cont while the activity
     * owns the window. setCancelable(false) blocks the back key and outside taps, so the buttons
     * are the only way to close it.
     */
    public ViewDialog(int idImagen, Context cont, Activity activity, String text){
        this.idImage=idImagen;
        this.cont=cont;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_aviso);
        TextView textView=dialog.findViewById(R.id.text_dialog);
        ImageView imagen =dialog.findViewById(R.id.ImageTitle);
        textView.setText(text);
        imagen.setImageDrawable(cont.getResources().getDrawable(this.idImage));

        dialogButton= dialog.findViewById(R.id.btn_dialog);
        buttonCancel= dialog.findViewById(R.id.cancel_dialog);
// if button is clicked, close the custom dialog
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


    }
    public void CancelIsVisible(boolean mostrar){
        if(mostrar){
            buttonCancel.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the button's space in the layout, so the confirm button does not
            // move when cancel is hidden.
            buttonCancel.setVisibility(View.INVISIBLE);
        }
    }
    public void showDialog() {
        dialog.show();
    }

}
