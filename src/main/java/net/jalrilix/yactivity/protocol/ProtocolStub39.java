package net.jalrilix.yactivity.protocol;

/** Empty placeholder class. */
class ProtocolStub39
{
}
