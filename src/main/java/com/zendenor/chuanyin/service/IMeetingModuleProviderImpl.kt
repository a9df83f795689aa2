package com.zendenor.chuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.meeting.config.CQCYMeetingModuleProviderImpl
import com.zendenor.meeting.config.IMeetingModuleProvider

/**
 * This app is the CQ-Chuanyin flavour: every IMeetingModuleProvider member is answered by
 * CQCYMeetingModuleProviderImpl.
 */
@Route(path = "/meeting_host/IMeetingModuleProvider")
class IMeetingModuleProviderImpl : IMeetingModuleProvider by CQCYMeetingModuleProviderImpl()
