package com.zendenor.chuanyin.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.meeting.config.IMeetingModuleProvider

/**
 * Overrides nothing, so every IMeetingModuleProvider member keeps its interface default.
 */
@Route(path = "/meeting_host/IMeetingModuleProvider")
class IMeetingModuleProviderImpl : IMeetingModuleProvider {
}
