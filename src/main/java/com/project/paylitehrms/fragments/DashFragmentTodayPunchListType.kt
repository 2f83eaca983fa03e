package com.project.paylitehrms.fragments

import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.model.TimelogDataModel

/**
 * Subclassing TypeToken keeps the generic List<TimelogDataModel> type at runtime so Gson can
 * deserialize into that element type.
 */
internal class DashFragmentTodayPunchListType : TypeToken<List<TimelogDataModel>>()
