/*
 * Shows one month of statistics. newInstance stores the page number, the Povtor and Podhod counts
 * and a goal in the argument bundle. onCreateView reads them back, shows Povtr, Povtr × 5.5
 * followed by a unit string, and Podh. It then picks one of six progress images by how far Povtr
 * has reached the goal.
 */
package com.telmevia.sportcounter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class PageFragment extends Fragment {

    public static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    public static final String POVTOR = "arg_page_POVTOR";
    public static final String PODHOD = "arg_page_PODHOD";
    public static final String MAXPOVTOR = "arg_page_MAXPOVTOR";
    /**
     * Static, so one value is shared by every instance. Each onCreateView overwrites it with that
     * page's MAXPOVTOR, and 10000 only holds until the first view is built.
     */
    public static int MaxPovtr = 10000;

    //фабрика, создает фрагменты
    static PageFragment newInstance(int page, int Povtor, int Podhod, int maxPovtor)
    {
        PageFragment pageFragment = new PageFragment();
        Bundle arguments = new Bundle();

        //кладем данные в бандл
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putInt(PODHOD, Podhod);
        arguments.putInt(POVTOR, Povtor);
        arguments.putInt(MAXPOVTOR, maxPovtor);

        pageFragment.setArguments(arguments);

        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {super.onCreate(savedInstanceState);}

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

          View view = inflater.inflate(R.layout.fragment, null);
          TextView count = (TextView) view.findViewById(R.id.Povtor);
          TextView kalor = (TextView) view.findViewById(R.id.kalor);
          TextView podhod = (TextView) view.findViewById(R.id.podhod);
          ImageView Step = (ImageView)view.findViewById(R.id.viewsteps);

          int Povtr = getArguments().getInt(POVTOR);
          int Podh = getArguments().getInt(PODHOD);
          // Example: Povtr 20 gives 110.0, shown as "110.0" followed by a space and the unit
          // string.
          double Kalor = Povtr*5.5;

            MaxPovtr = getArguments().getInt(MAXPOVTOR);

          count.setText(String.valueOf(Povtr));
          kalor.setText(String.valueOf(Kalor) +  " " + getResources().getString(R.string.str_kcal));
          podhod.setText(String.valueOf(Podh));

          // картинка прогресса по доле выполненной цели
          if((Povtr>0) && (Povtr<MaxPovtr/5))Step.setImageDrawable(getResources().getDrawable(R.drawable.step2));
          if((Povtr>=MaxPovtr/5) && (Povtr<MaxPovtr*2/5))Step.setImageDrawable(getResources().getDrawable(R.drawable.step3));
          if((Povtr>=MaxPovtr*2/5) && (Povtr<MaxPovtr*3/5))Step.setImageDrawable(getResources().getDrawable(R.drawable.step4));
          if((Povtr>=MaxPovtr*3/5) && (Povtr<MaxPovtr*4/5))Step.setImageDrawable(getResources().getDrawable(R.drawable.step5));
          if((Povtr>=MaxPovtr*4/5) && (Povtr<MaxPovtr))Step.setImageDrawable(getResources().getDrawable(R.drawable.step55));
          // Any count at or above the goal, including one far beyond it, shows the final image.
          if(Povtr >= MaxPovtr) Step.setImageDrawable(getResources().getDrawable(R.drawable.step6));

        return view;
    }


}
