package net.jalrilix.phone.adapter;

/**
 * 空桩类。
 */
class EmptyStub {
}
