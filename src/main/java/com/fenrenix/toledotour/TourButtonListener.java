package com.fenrenix.toledotour;

import android.view.View;

final class TourButtonListener
  implements View.OnClickListener
{
  private ToledoTour tour;

  TourButtonListener(ToledoTour paramToledoTour)
  {
    this.tour = paramToledoTour;
  }

  @Override
  public final void onClick(View paramView) {
	// All work goes to ToledoTour.access$3200; the clicked View is not used.
	ToledoTour.access$3200(tour);
  }
}
