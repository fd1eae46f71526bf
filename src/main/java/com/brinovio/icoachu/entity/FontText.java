package com.brinovio.icoachu.entity;

/**
 *    wordH       字号       传入int型 与如小一 一号 等字号对应
      underline   下划线     传入int  1表示 下划线 0表示不加下划线
      isBold      加粗         传入int 1表示加粗 0表示不加粗
      isItalic     斜体(右倾) 传入int 1表示斜体 0表示不添加斜体
      wordFont    字体        传入String 类型  宋体 黑题 楷体 (根据abc等字体文件名对应)
      strikeThrough 中划线              1表示 中划线 0表示不加中划线
 */
public class FontText {
private int wordH;
private int underline;
private int isBold;
private int isItalic;
/**
 * The font name is matched against font file names, so it must equal a file name exactly.
 */
private String wordFont;
private int strikeThrough;


public int getStrikeThrough() {
	return strikeThrough;
}
public void setStrikeThrough(int strikeThrough) {
	this.strikeThrough = strikeThrough;
}
public int getUnderline() {
	return underline;
}
public void setUnderline(int underline) {
	this.underline = underline;
}
public int getIsBold() {
	return isBold;
}
public void setIsBold(int isBold) {
	this.isBold = isBold;
}
public int getIsItalic() {
	return isItalic;
}
public void setIsItalic(int isItalic) {
	this.isItalic = isItalic;
}
public int getWordH() {
	return wordH;
}
public void setWordH(int wordH) {
	this.wordH = wordH;
}
public String getWordFont() {
	return wordFont;
}
public void setWordFont(String wordFont) {
	this.wordFont = wordFont;
}



}
