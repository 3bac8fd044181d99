/*
 * Gives callers two ScheduleParams objects, one from each getter; what each holds is left entirely
 * to the implementer.
 */
package com.evvalio.apps.calendar.android.interfaces;

import com.evvalio.apps.calendar.android.model.ScheduleParams;

public interface ScheduleParamsInterface {

    public ScheduleParams getScheduleParams();

    public ScheduleParams getTypesParams();

}
