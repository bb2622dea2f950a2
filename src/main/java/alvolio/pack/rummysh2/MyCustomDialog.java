/*
 * Shows a dialog with a name box and an OK button, built from the custom_dialog layout. Pressing
 * OK passes the current text to the ReadyListener given to the constructor and then dismisses the
 * dialog.
 */
package alvolio.pack.rummysh2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MyCustomDialog extends Dialog {
	private String name;
    private ReadyListener readyListener;
    EditText etName;

	public MyCustomDialog(Context context,String name, ReadyListener readyListener) {
		super(context);
		this.name=name;		
		this.readyListener=readyListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.custom_dialog);
	    setTitle("Enter your Name ");
	    
        Button buttonOK = (Button) findViewById(R.id.button01);
        buttonOK.setOnClickListener(new OKListener());
        etName=(EditText)findViewById(R.id.name_box);
	}
	private class OKListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads etName when OK is pressed. etName is only found in onCreate, so this depends
            // on the dialog having been shown first.
            readyListener.ready(String.valueOf(etName.getText()));
            MyCustomDialog.this.dismiss();
        }
    }

    public interface ReadyListener {
        public void ready(String name);
    }
}
