// Stand-in for Minecraft's SimpleNamedScreenHandlerFactory: a menu factory with a title.
package net.minecraft;

public record class_747(class_1270 baseFactory, class_2561 name) {
}
