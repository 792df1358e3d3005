package unnamed

import java.io.File
import java.io.IOException

/**
 * Проверяет, находится ли данный файл внутри указанной директории,
 * используя канонические пути. Это помогает предотвращать уязвимости
 * с помощью управления путями (Path Traversal).
 *
 * @param directory Директория, которая должна быть родительской.
 * @return true, если файл находится внутри директории, иначе false.
 */
fun File.isInDirectory(directory: File): Boolean {
	// A file equal to directory also counts as inside.
	return isCanonicalChild(directory)
}

/**
 * Вспомогательная функция: сравнивает канонические пути файла и директории.
 */
fun File.isCanonicalChild(directory: File): Boolean {
	return try {
		// Canonical paths resolve ".." and symbolic links, so /a/b/../../c does not match /a.
		val fileCanonicalPath = this.canonicalPath
		val parentCanonicalPath = directory.canonicalPath

		// Убеждаемся, что путь к файлу начинается с пути к родительской директории.
		// Добавляем разделитель для корректной обработки случаев,
		// когда одна директория является префиксом другой (например, /data/assets и /data/assets-extra).
		fileCanonicalPath == parentCanonicalPath ||
				fileCanonicalPath.startsWith(parentCanonicalPath.trimEnd(File.separatorChar) + File.separatorChar)
	} catch (e: IOException) {
		// A path that cannot be resolved counts as outside the directory.
		false
	}
}
