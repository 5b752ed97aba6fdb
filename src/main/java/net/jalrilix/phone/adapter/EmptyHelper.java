package net.jalrilix.phone.adapter;

/**
 * 空类。
 */
class EmptyHelper {
}
