package com.project.paylitehrms.fragments

import com.google.gson.reflect.TypeToken
import com.project.paylitehrms.model.TodayPunchModel

/**
 * Subclassing TypeToken keeps the generic List<TodayPunchModel> type at runtime so Gson can
 * deserialize into that element type.
 */
internal class DashFragmentTodayPunchListType : TypeToken<List<TodayPunchModel>>()
