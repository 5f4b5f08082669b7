/*
 * Builds one instruction page. newInstance stores the page text and an image index in the
 * fragment's argument bundle. onCreateView later reads both back to fill a text view and choose a
 * picture, so the fragment must be created through newInstance before its view is built.
 */
package com.telmevia.sportcounter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class InstrPage extends Fragment {

        /**
         * Bundle keys shared by the writer (newInstance) and the reader (onCreateView); both sides
         * must use the same constants.
         */
        public static final String INSTRUCT = "arg_page_INSTRUCT";
        public static final String IMG = "arg_page_IMG";



    //фабрика, создает фрагменты
    static InstrPage newInstance(String text, int img)
    {
            InstrPage pageinst = new InstrPage();
            Bundle arguments = new Bundle();

            //кладем данные в бандл
            arguments.putString(INSTRUCT, text);
            arguments.putInt(IMG, img);

            // Arguments set here are kept by the framework when it recreates the fragment, unlike
            // constructor parameters.
            pageinst.setArguments(arguments);

            return pageinst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);}

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.insructfragment, null);
        TextView text = (TextView) view.findViewById(R.id.texttoinstr);
        ImageView imginstr = (ImageView)view.findViewById(R.id.imgtoinstr);

        text.setText(getArguments().getString(INSTRUCT));

        // Indexes 0, 1 and 2 each select a drawable; for any other value no image is set here.
        // Instructions passes the page position, so only 0 and 1 arrive.
        switch(getArguments().getInt(IMG))
        {
            case 0:
                imginstr.setImageDrawable(getResources().getDrawable(R.drawable.instruct));
                break;
            case 1:
                imginstr.setImageDrawable(getResources().getDrawable(R.drawable.step2));
                break;
            case 2:
                imginstr.setImageDrawable(getResources().getDrawable(R.drawable.texttospeach));
                break;
        }

        return view;
    }
}
