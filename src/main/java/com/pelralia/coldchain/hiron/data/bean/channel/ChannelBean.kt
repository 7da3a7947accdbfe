package com.pelralia.coldchain.hiron.data.bean.channel

/**
 * 频道
 */
class ChannelBean{
}
