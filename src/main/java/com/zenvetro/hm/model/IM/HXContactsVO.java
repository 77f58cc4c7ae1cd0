package com.zenvetro.hm.model.IM;

/**
 * 加入的聊天联系人
 */
public class HXContactsVO {
}
